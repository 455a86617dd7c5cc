package app.knn;

public class DistanceEntry
{
    /**
     * Position in the list that was passed to nearestNeighbors.
     */
    int index;      //index to original data point
    double distance;

    public DistanceEntry(int i, double d)
    {
        index = i;
        distance = d;
    }
}
