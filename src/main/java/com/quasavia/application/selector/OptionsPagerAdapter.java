/*
 * Supplies the pages of the options pager, one per entry of the options string array, and picks
 * each page's layout by where the actor, background, sort, transition and rate option strings sit
 * in that array. Four pages hold a horizontal RecyclerView whose adapter may be registered before
 * or after the page exists: the adapter is kept in a field and attached either when the page is
 * created or at once if its recycler already exists. The rate page shows five stars backed by
 * key_rate in the rate preferences and takes one rating. The update methods make an attached
 * adapter redraw its items.
 */
package com.quasavia.application.selector;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasavia.application.AnalyticsExceptionApplication;
import com.quasavia.application.Util;
import com.quasavia.application.selector.rate.AlreadyRatedDialog;
import com.quasavia.application.selector.rate.RateDialog;
import com.quasavia.template.R;

import java.util.Arrays;
import java.util.List;

public class OptionsPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Each recycler field holds the recycler of the most recently created page of that kind;
     * destroyItem leaves it set.
     */
    private RecyclerView mRecyclerActors;
    /**
     * Adapters from the register methods are kept here so a page created later can attach them.
     */
    private RecyclerView.Adapter mRecyclerAdapterActors;
    private RecyclerView mRecyclerBackgrounds;
    private RecyclerView.Adapter mRecyclerAdapterBackgrounds;
    private RecyclerView mRecyclerSort;
    private RecyclerView.Adapter mRecyclerAdapterSort;
    private RecyclerView mRecyclerTransitions;
    private RecyclerView.Adapter mRecyclerAdapterTransitions;

    public OptionsPagerAdapter(Context context) {
        mContext = context;
    }

    private ViewGroup createLayoutOptionsActor(ViewGroup container, LayoutInflater layoutInflater) {
        ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.option_card_layout, container, false);
        // Keeping the recycler lets a later registerActorAdapter attach its adapter directly.
        mRecyclerActors = layout.findViewById(R.id.recylcer_option);
        return createLayoutOptions(layout, mRecyclerActors, mRecyclerAdapterActors, R.string.step1);
    }

    private ViewGroup createLayoutOptionsBackground(ViewGroup container, LayoutInflater layoutInflater) {
        ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.option_card_layout, container, false);
        mRecyclerBackgrounds = layout.findViewById(R.id.recylcer_option);
        return createLayoutOptions(layout, mRecyclerBackgrounds, mRecyclerAdapterBackgrounds, R.string.step2);
    }

    private ViewGroup createLayoutRate(ViewGroup container, LayoutInflater layoutInflater) {
        // Turned on before inflating so vector drawables referenced from resources can be used on
        // platform versions without native support.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.option_rate_layout, container, false);
        ((TextView) layout.findViewById(R.id.text_option)).setTypeface(Util.getAppTypeface(mContext));
        final ImageView[] stars = new ImageView[]{
                layout.findViewById(R.id.star1),
                layout.findViewById(R.id.star2),
                layout.findViewById(R.id.star3),
                layout.findViewById(R.id.star4),
                layout.findViewById(R.id.star5)
        };
        // 0 means no rating yet; otherwise it is the stored star count, 1 to 5.
        final int rating = mContext.getSharedPreferences("rate", Context.MODE_PRIVATE).getInt("key_rate", 0);
        // Selects the first rating stars and clears the rest, so a rating of 3 selects stars 1 to
        // 3.
        for (int i = 0; i < rating; i++) {
            stars[i].setSelected(true);
        }
        for (int i = rating; i < stars.length; i++) {
            stars[i].setSelected(false);
        }
        for (int i2 = 0; i2 < stars.length; i2++) {
            // Copied into a final local so each listener keeps its own star index.
            final int pos;
            if (rating == 0) {
                pos = i2;
                stars[i2].setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        AnalyticsExceptionApplication.track("Rate", "Click", "Stars " + (pos + 1));
                        // Stored as pos + 1, so tapping the third star (pos 2) saves 3.
                        mContext.getSharedPreferences("rate", Context.MODE_PRIVATE).edit().putInt("key_rate", pos + 1).apply();
                        for (int i = 0; i < pos + 1; i++) {
                            stars[i].setSelected(true);
                        }
                        for (int i = pos + 1; i < stars.length; i++) {
                            stars[i].setSelected(false);
                        }
                        // Only four or five stars (pos 3 or 4) open RateDialog, whose action opens
                        // this app's store page.
                        if (pos >= 3) {
                            new RateDialog(mContext).setAction(new View.OnClickListener() {
                                public void onClick(View v) {
                                    Util.openMarketApp(mContext, mContext.getPackageName());
                                }
                            }).show();
                        }
                        // After the first rating, every star is rewired to show
                        // AlreadyRatedDialog, so the rating can be given once while this page
                        // lives.
                        for (int i2 = 0; i2 < stars.length; i2++) {
                            stars[i2].setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    new AlreadyRatedDialog(mContext).show();
                                }
                            });
                        }
                    }
                });
            } else {
                // With a rating already saved, every tap only shows AlreadyRatedDialog.
                stars[i2].setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        new AlreadyRatedDialog(mContext).show();
                    }
                });
            }
        }
        return layout;
    }

    private ViewGroup createLayoutOptionSort(ViewGroup container, LayoutInflater layoutInflater) {
        ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.option_card_layout, container, false);
        mRecyclerSort = layout.findViewById(R.id.recylcer_option);
        return createLayoutOptions(layout, mRecyclerSort, mRecyclerAdapterSort, R.string.step3);
    }

    private ViewGroup createLayoutOptions(ViewGroup layout, RecyclerView recyclerOption, RecyclerView.Adapter adapterOption, int text_option) {
        // Attaches an adapter registered before this page existed; with none, the recycler stays
        // empty until a register call.
        if (adapterOption != null) {
            recyclerOption.setAdapter(adapterOption);
            recyclerOption.getAdapter().notifyDataSetChanged();
        }
        // Tells the recycler that adapter changes do not alter its own size, so it can skip
        // re-measuring.
        recyclerOption.setHasFixedSize(true);
        recyclerOption.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        TextView textView = layout.findViewById(R.id.text_option);
        textView.setText(mContext.getResources().getString(text_option));
        textView.setTypeface(Util.getAppTypeface(mContext));
        return layout;
    }

    private ViewGroup createLayoutOptionsTransition(ViewGroup container, LayoutInflater layoutInflater) {
        ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.option_card_layout, container, false);
        mRecyclerTransitions = layout.findViewById(R.id.recylcer_option);
        return createLayoutOptions(layout, mRecyclerTransitions, mRecyclerAdapterTransitions, R.string.step4);
    }

    private void registerAdapter(RecyclerView recycler, RecyclerView.Adapter adapter) {
        // Before the page exists only the field is set, and createLayoutOptions attaches the
        // adapter later.
        if (recycler != null) {
            recycler.setAdapter(adapter);
            recycler.getAdapter().notifyDataSetChanged();
        }
    }

    private ViewGroup updateAndGetLayout(ViewGroup container, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Pages follow the order of the options array, so reordering it reorders the pages; an
        // option string absent from the array gives -1 and never matches.
        List<String> options = Arrays.asList(mContext.getResources().getStringArray(R.array.options));
        if (position == options.indexOf(mContext.getResources().getString(R.string.option_actor))) {
            return createLayoutOptionsActor(container, layoutInflater);
        }
        if (position == options.indexOf(mContext.getResources().getString(R.string.option_background))) {
            return createLayoutOptionsBackground(container, layoutInflater);
        }
        if (position == options.indexOf(mContext.getResources().getString(R.string.option_sort))) {
            return createLayoutOptionSort(container, layoutInflater);
        }
        if (position == options.indexOf(mContext.getResources().getString(R.string.option_transition))) {
            return createLayoutOptionsTransition(container, layoutInflater);
        }
        if (position == options.indexOf(mContext.getResources().getString(R.string.option_rate))) {
            return createLayoutRate(container, layoutInflater);
        }
        // Reached when no option string sits at this position; instantiateItem then adds no view.
        return null;
    }

    private void updateRecycler(RecyclerView recycler) {
        // Skips pages not yet created and recyclers without an adapter.
        if (!(recycler == null || recycler.getAdapter() == null)) {
            recycler.getAdapter().notifyDataSetChanged();
        }
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view that instantiateItem returned, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    public int getCount() {
        return mContext.getResources().getStringArray(R.array.options).length;
    }

    public CharSequence getPageTitle(int position) {
        // Titles are just the position, so page 2 gives "2".
        return position + "";
    }

    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup layout = updateAndGetLayout(container, position);
        if (layout != null) {
            container.addView(layout);
        }
        return layout;
    }

    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem uses the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    public void registerActorAdapter(RecyclerView.Adapter adapter) {
        // Stored first so the adapter survives until the actor page is created.
        mRecyclerAdapterActors = adapter;
        registerAdapter(mRecyclerActors, mRecyclerAdapterActors);
    }

    public void registerBackgroundAdapter(RecyclerView.Adapter adapter) {
        mRecyclerAdapterBackgrounds = adapter;
        registerAdapter(mRecyclerBackgrounds, mRecyclerAdapterBackgrounds);
    }

    public void registerSortAdapter(RecyclerView.Adapter adapter) {
        mRecyclerAdapterSort = adapter;
        registerAdapter(mRecyclerSort, mRecyclerAdapterSort);
    }

    public void registerTransitionsAdapter(RecyclerView.Adapter adapter) {
        mRecyclerAdapterTransitions = adapter;
        registerAdapter(mRecyclerTransitions, mRecyclerAdapterTransitions);
    }

    public void updateActors() {
        updateRecycler(mRecyclerActors);
    }

    public void updateBackgrounds() {
        updateRecycler(mRecyclerBackgrounds);
    }

    public void updateSort() {
        updateRecycler(mRecyclerSort);
    }

    public void updateTransitions() {
        updateRecycler(mRecyclerTransitions);
    }
}
