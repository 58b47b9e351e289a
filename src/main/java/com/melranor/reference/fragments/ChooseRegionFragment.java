/*
 * Lists the regions passed in the fragment arguments and reports the tapped one back to
 * MainDashboardActivity. onViewCreated reads the RegionsList argument and fills an ArrayAdapter.
 * While the list is shown, it hides the activity's menu icon and action layout. A tap pushes a
 * one-element list into chosenRegionFromRegionsFragment, shows those views again and pops the back
 * stack.
 */
package com.melranor.reference.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;

import com.melranor.new_api.models.Region;
import com.melranor.reference.R;
import com.melranor.reference.activity.MainDashboardActivity;
import com.melranor.reference.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseRegionFragment extends InjectAbstractFragment {

    @BindView(R.id.regionPickerList)
    ListView regionPickerList;
    ArrayAdapter<Region> listAdapter;
    List<Region> regions = new ArrayList<>();


    @Override
    public int getLayoutRes() {
        return R.layout.choose_region_fragment;
    }

    @Override
    public String getTitle() {
        return getString(R.string.choose_region);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        ColorDrawable colorDrawable=new ColorDrawable(ContextCompat.getColor(getContext(), R.color.text_on_background));
        // Alpha 127 of 255 draws the divider at about half opacity.
        colorDrawable.setAlpha(127);
        regionPickerList.setDivider(colorDrawable);
        regionPickerList.setDividerHeight(ImageUtils.convertToPx(getContext(),1));
        // The arguments must hold a Region.RegionsList under the key RegionsList, or this line
        // fails.
        regions.addAll(((Region.RegionsList) bundle.get("RegionsList")).regionsList);
        listAdapter = new ArrayAdapter<>(getContext(), R.layout.simple_list_item, regions);
        regionPickerList.setAdapter(listAdapter);
        // The cast requires the host activity to be a MainDashboardActivity.
        MainDashboardActivity activity = (MainDashboardActivity) getActivity();
        regionPickerList.setOnItemClickListener((adapterView, v, i, l) -> {
            List<Region> chosen = new ArrayList<>();
            // The region is wrapped in a list because the subject takes a List of regions, even
            // though only one is chosen.
            chosen.add(regions.get(i));
            activity.chosenRegionFromRegionsFragment.onNext(chosen);
            activity.getIActionBar().getMenuIcon().setVisibility(View.VISIBLE);
            activity.getIActionBar().getActionLayout().setVisibility(View.VISIBLE);
            getFragmentManager().popBackStack();
        });
        activity.getIActionBar().getMenuIcon().setVisibility(View.INVISIBLE);
        activity.getIActionBar().getActionLayout().setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }
}
