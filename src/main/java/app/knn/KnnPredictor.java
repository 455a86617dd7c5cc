package app.knn;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import app.billing.ConfusionMatrix;
import app.billing.DataPoint;
import app.billing.Dataset;

public class KnnPredictor
{
    final String logTag = "EECAL";
    /**
     * Holds the neighbor list from the most recent predictAll or predictOne call.
     */
    public ArrayList neighbors = new ArrayList<>();

    /**
     * Determines the class label with votes from nearest neighbor
     *
     * @param dataset   dataset , use to determine index
     * @param cm        confusion matrix
     * @param sample    data point to be predicted
     * @param data      list of data points
     * @param neighbor  nearest neighbour list. Refer to sorted indexes inside (data)
     * @return          predicted class label
     */
    public int voteClass(Dataset dataset, ConfusionMatrix cm, DataPoint sample, ArrayList data, ArrayList neighbor, int output_dimension) {
        int [] vote = new int[output_dimension];

        for (int j = 0; j < neighbor.size(); j++) {
            DataPoint n = (DataPoint) data.get(((DistanceEntry) neighbor.get(j)).index);
            // Only the first label counts. toClassIndex must return a value from 0 to
            // output_dimension-1.
            vote[dataset.toClassIndex(n.getLabels()[0])]++;
        }

        int maxClassIndex = 0;
        int maxVote = 0;
        for (int i = 0; i < output_dimension; i++) {
            if (i == 0)  //first class, init variables
            {
                maxVote = vote[i];
                maxClassIndex = 0;
            } else {
                // Strict comparison, so a tie goes to the lowest class index. With no neighbors,
                // every vote is 0 and class 0 is returned.
                if (vote[i] > maxVote) {
                    maxClassIndex = i;
                    maxVote = vote[i];
                }
            }
        }
        //update confusion matrix
        int tc = dataset.toClassIndex(sample.getLabels()[0]);
        // The row is the true class and the column is the predicted class. The sample must carry a
        // label.
        cm.counts[tc][maxClassIndex]++;

        return maxClassIndex;


    }

    /**
     * get nearest neighbor sort list and indexes using distance.
     *
     * @param data      data set
     * @param sample    data point to be predicted
     * @param KNN       number of neighbor to be used
     * @return          sorted index list up to KNN index are most similar to data point. DistanceEntry.index contains index.
     */
    public ArrayList nearestNeighbors(ArrayList data, DataPoint sample, int KNN) {

        ArrayList distances = new ArrayList<DistanceEntry>();

        for (int i=0;i< data.size();i++)
        {
            DataPoint p = (DataPoint) data.get(i);
            double d = p.distanceTo(sample);
            DistanceEntry m = new DistanceEntry(i, d);
            distances.add(m);
        }
        // Sort our list and truncate to k elements
        Collections.sort(distances, new Comparator<DistanceEntry>() {
            @Override
            public int compare(DistanceEntry m1, DistanceEntry m2) {
                if (m1.distance > m2.distance) {
                    return 1;
                }

                if (m1.distance == m2.distance) {
                    return 0;
                }

                return -1;
            }
        });

        // get the top KNN
        int n = distances.size();
        // Removing at KNN shifts the tail down, so n-KNN removals keep the first KNN entries. For
        // example, n=10 and KNN=3 gives 7 removals. When KNN is at least n, nothing is removed.
        for (int j=0;j< n - KNN; j++)
        {
            distances.remove(KNN);
        }

        return distances;
    }

    public ConfusionMatrix predictAll(Dataset dataset, ArrayList sample_data, int KNN, int output_dimension)
    {
        ConfusionMatrix cm = new ConfusionMatrix(output_dimension);
        for (int i=0;i<sample_data.size();i++){
            DataPoint sample = (DataPoint) sample_data.get(i);
            // Each point is scored against all the others, leaving itself out, so it cannot vote
            // for its own label. Neighbor indexes refer to this shortened list.
            ArrayList others = new ArrayList(sample_data);
            others.remove(i);
            neighbors = nearestNeighbors(others,sample, KNN);
            Log.d(logTag,"predict: " + i + " " + describeNeighbors(neighbors) );
            voteClass(dataset,cm,sample, others,neighbors ,output_dimension);
        }
        cm.calculate();
        return cm;
    }

    /**
     * Predict one value
     * @param dataset       dataset, used to determine class index
     * @param sample        sample to be predicted
     * @param sample_data   list of data points
     * @param KNN           number of neighbors
     * @param classNo       no of class
     * @return predicted class
     */
    public int predictOne(Dataset dataset, DataPoint sample, ArrayList sample_data, int KNN, int classNo)
    {
        // A throwaway matrix, since voteClass always records one count.
        ConfusionMatrix cm = new ConfusionMatrix(classNo);
        neighbors = nearestNeighbors(sample_data,sample,KNN);
        return voteClass(dataset,cm,sample, sample_data,neighbors ,classNo);    //get class value
    }

    public String describeNeighbors(ArrayList neighbor)
    {
        StringBuilder sb = new StringBuilder();
        for (int i=0;i<neighbor.size();i++)
        {
            // Output looks like "[0.500,idx=4],[1.250,idx=7]". The default locale may use a comma
            // as the decimal mark.
            sb.append( String.format(Locale.getDefault(),"[%.3f,idx=%d]" ,((DistanceEntry)neighbor.get(i)).distance ,
                    ((DistanceEntry) neighbor.get(i)).index)
            );
            if (i!= neighbor.size()-1)
            {
                sb.append(",");
            }
        }

        return sb.toString();
    }


}
