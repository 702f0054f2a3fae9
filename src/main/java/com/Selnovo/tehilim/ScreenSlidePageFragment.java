/*
 * Shows one chapter per page of a pager, choosing which chapter from saved preferences. The create
 * method stores the page position in the arguments. onCreate reads that position and the mode
 * flags, and builds the filtered chapter lists. onCreateView maps the position to a chapter index
 * through the first active list, or uses the position directly when no flag is set. The heading,
 * day and month come from MainActivity's shared arrays, and the body comes from a string resource.
 */
package com.Selnovo.tehilim;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ScreenSlidePageFragment extends Fragment {

    public static final String ARG_PAGE = "page";
    /**
     * Each list holds zero-based chapter indices in ascending order, and stays empty unless its
     * flag was true in onCreate.
     */
    List<Integer> favoriteChapters = new ArrayList<>();
    List<Integer> tikunChapters = new ArrayList<>();
    List<Integer> unreadChapters = new ArrayList<>();
    /**
     * Mode flags read from preferences; onCreateView checks them in the order showf, showfix,
     * showl, so the first true one wins.
     */
    boolean showf, showfix, showl;
    float textSize;
    private int mPageNumber;

    public static ScreenSlidePageFragment create(int pageNumber) {
        ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageNumber = getArguments().getInt(ARG_PAGE);

        SharedPreferences sp = getActivity().getSharedPreferences("your_prefs", Activity.MODE_PRIVATE);
        showf = sp.getBoolean("showf", false);
        showfix = sp.getBoolean("showfix", false);
        showl = sp.getBoolean("showl", false);
        // Text size defaults to 20 when none has been saved, and is applied to the body view in
        // every mode.
        textSize = sp.getFloat("size", 20f);

        if (showf) {
            // Checks indices 0 to 149; index i is a favorite when preference f_i is true, so f_3
            // and f_10 set give the list [3, 10].
            for (int i = 0; i < 150; i++) {

                boolean value = sp.getBoolean("f_" + i, false);
                if (value)
                    favoriteChapters.add(i);

            }
        }

        if (showfix) {

            // A fixed set of ten chapter indices, independent of any saved preference.
            tikunChapters.add(15);
            tikunChapters.add(31);
            tikunChapters.add(40);
            tikunChapters.add(41);
            tikunChapters.add(58);
            tikunChapters.add(76);
            tikunChapters.add(89);
            tikunChapters.add(104);
            tikunChapters.add(136);
            tikunChapters.add(149);
        }

        if (showl) {
            for (int i = 0; i < 150; i++) {
                boolean value = sp.getBoolean("r_" + i, false);
                // A missing r_i reads as false, so a chapter never marked read is listed as
                // unread.
                if (!value)
                    unreadChapters.add(i);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the page layout.
        ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.fragment_screen_slide_page, container, false);

        LinearLayout Layout_statos_fev_read = (LinearLayout) rootView.findViewById(R.id.Layout_statos_fev_read);
        // The status bar stays hidden in the unfiltered mode; each filtered branch makes it
        // visible and sets its own title.
        Layout_statos_fev_read.setVisibility(View.GONE);

        TextView dayView = (TextView) rootView.findViewById(R.id.tday);
        TextView perekView = (TextView) rootView.findViewById(R.id.textperek);
        TextView monthView = (TextView) rootView.findViewById(R.id.tmonth);
        TextView textView = (TextView) rootView.findViewById(R.id.TA);
        textView.setTextSize(textSize);
        // In a filtered mode the page position indexes the list, not a chapter, and must be below
        // the list's size or get throws. With favorites [3, 10], page 1 shows chapter index 10:
        // heading perek[12], day and month from readingDays[10], body from resource c11.
        if (showf) {
            Layout_statos_fev_read.setVisibility(View.VISIBLE);
            TextView Text_statos_fev_read = (TextView) rootView.findViewById(R.id.Text_statos_fev_read);
            Text_statos_fev_read.setText(getString(R.string.Show_Favorites_title));
            // perek is read two past the chapter index, while readingDays is not shifted. Chapter
            // index 0 reads perek[2] and readingDays[0].
            perekView.setText("~" + "פרק " + MainActivity.perek[favoriteChapters.get(mPageNumber) + 2] + "~");
            dayView.setText(MainActivity.readingDays[favoriteChapters.get(mPageNumber)][0]);
            monthView.setText(MainActivity.readingDays[favoriteChapters.get(mPageNumber)][1]);
            textView.setText(Html.fromHtml(chapterText(favoriteChapters.get(mPageNumber))));
        } else if (showfix) {
            Layout_statos_fev_read.setVisibility(View.VISIBLE);
            TextView Text_statos_fev_read = (TextView) rootView.findViewById(R.id.Text_statos_fev_read);
            Text_statos_fev_read.setText(getString(R.string.tikun_main));

            perekView.setText("~" + "פרק " + MainActivity.perek[tikunChapters.get(mPageNumber) + 2] + "~");
            dayView.setText(MainActivity.readingDays[tikunChapters.get(mPageNumber)][0]);
            monthView.setText(MainActivity.readingDays[tikunChapters.get(mPageNumber)][1]);
            textView.setText(Html.fromHtml(chapterText(tikunChapters.get(mPageNumber))));
        } else if (showl) {
            Layout_statos_fev_read.setVisibility(View.VISIBLE);
            TextView Text_statos_fev_read = (TextView) rootView.findViewById(R.id.Text_statos_fev_read);
            Text_statos_fev_read.setText(getString(R.string.Show_Read_title));
            perekView.setText("~" + "פרק " + MainActivity.perek[unreadChapters.get(mPageNumber) + 2] + "~");
            dayView.setText(MainActivity.readingDays[unreadChapters.get(mPageNumber)][0]);
            monthView.setText(MainActivity.readingDays[unreadChapters.get(mPageNumber)][1]);
            textView.setText(Html.fromHtml(chapterText(unreadChapters.get(mPageNumber))));
        } else {
            // Unfiltered mode: the page position is itself the chapter index.
            perekView.setText("~" + "פרק " + MainActivity.perek[mPageNumber + 2] + "~");
            dayView.setText(MainActivity.readingDays[mPageNumber][0]);
            monthView.setText(MainActivity.readingDays[mPageNumber][1]);
            textView.setText(Html.fromHtml(chapterText(mPageNumber)));
        }

        return rootView;
    }

    /** The text of chapter index n is the string resource named c<n+1>. */
    private String chapterText(int index) {
        // getIdentifier looks the name up at run time, so each chapter needs a matching string
        // resource in the app package; the caller then parses the text as HTML.
        return getString(getResources().getIdentifier("c" + (index + 1), "string", getActivity().getPackageName()));
    }

    public int getPageNumber() {
        return mPageNumber;
    }
}
