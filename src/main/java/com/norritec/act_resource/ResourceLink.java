/*
 * ResourceLink pairs a title with a url. buildLinkList creates a new list of fixed video links on
 * each call. It adds them in a fixed order and then sorts them by title, ignoring case, so the
 * order on screen and row indexes follow title order, not the order they were added.
 * TitleComparator is a raw Comparator that casts both arguments to ResourceLink before comparing
 * titles.
 */
package com.norritec.act_resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ResourceLink {
    String title;
    String  url;
    /**
     * Null by default; the constructor leaves it unset.
     */
    Class targetClass = null;

    public ResourceLink(String title, String url) {
        this.title = title;
        this.url = url;
    }

    /**
     * Each call returns a fresh list, so changes a caller makes to an entry's url do not carry
     * into a later call.
     */
    public static List buildLinkList() {
        List items = new ArrayList<ResourceLink>();
        items.add(new ResourceLink("Introduction to Deep learning 6.S191", "https://www.youtube.com/watch?v=5tvmMX8r_OM&list=PLtBw6njQRU-rwp5__7C0oIVt26ZgjG9NI"));
        items.add(new ResourceLink("Stanford CS229: Machine Learning", "https://www.youtube.com/watch?v=jGwO_UgTS7I&list=PLoROMvodv4rMiGQp3WXShtMGgzqpfVfbU"));
        items.add(new ResourceLink("Learn Machine Learning 10 Hours", "https://www.youtube.com/watch?v=GwIo3gDZCVQ&t=22049s"));
        items.add(new ResourceLink("AI And Machine Learning Full Course", "https://www.youtube.com/watch?v=g39SJbNXYEg"));
        items.add(new ResourceLink("Scikit-learn Crash Course", "https://www.youtube.com/watch?v=0B5eIE_1vpU&t=1988s"));
        items.add(new ResourceLink("Deep Learning Crash Course", "https://www.youtube.com/watch?v=VyWAvY2CF9c"));
        items.add(new ResourceLink("PyTorch for Deep Learning", "https://www.youtube.com/watch?v=GIsg-ZUy0MY&t=4231s"));
        items.add(new ResourceLink("Machine Learning Course for Beginners", "https://www.youtube.com/watch?v=NWONeJKn6kc"));
        items.add(new ResourceLink("Machine Learning Full Course - Supervised, Unsupervised And Reinforcement Learning", "https://www.youtube.com/watch?v=L5aKCGSq75E"));

        items.add(new ResourceLink("TensorFlow 2.0 Complete Course", "https://www.youtube.com/watch?v=tPYj3fFJGjk&t=3375s"));
        items.add(new ResourceLink("TensorFlow 2.0 Crash Course", "https://www.youtube.com/watch?v=6g4O5UOH304"));
        items.add(new ResourceLink("TensorFlow 2.0 Full Course In 5 Hours", "https://www.youtube.com/watch?v=d9N0IGb5QP0&t=4313s"));

        // Case-insensitive title order puts "AI And Machine Learning Full Course" first;
        // "Scikit-learn" sorts before "Stanford" because 'c' comes before 't'.
        Collections.sort(items, new TitleComparator());

        return items;
    }

    /**
     * Both arguments are cast to ResourceLink, so sorting a list holding any other type throws
     * ClassCastException.
     */
    public static class TitleComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            return compareTitles((ResourceLink) o1, (ResourceLink) o2);
        }

        /**
         * Compares character by character after case folding; titles that differ only in case
         * return 0, and a null title throws NullPointerException.
         */
        public int compareTitles(ResourceLink s1, ResourceLink s2) {
            return s1.title.compareToIgnoreCase(s2.title);
        }
    }
}
