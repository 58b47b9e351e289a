/*
 * Feeds Country entries to a spinner-style widget. The closed view shows only the flag and the
 * dialling code, and each drop-down row also shows the country name. Both paths share one builder
 * that fills a single layout and differs only in name visibility and padding.
 */
package com.melranor.choose_country;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melranor7871.app.R;

public class CountryAdapter extends ArrayAdapter<Country> {

    private final LayoutInflater inflater;
    /**
     * This is the same array handed to the superclass, and rows are read from it directly by
     * position.
     */
    private Country[] countries;

    public CountryAdapter(@NonNull Context context, int resource, @NonNull Country[] objects) {
        super(context, resource, objects);
        inflater = LayoutInflater.from(context);
        this.countries = objects;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getRightView(position, parent, true);
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getRightView(position, parent, false);
    }

    /**
     * Inflates a new view on every call, since convertView is never passed in, so rows are never
     * recycled.
     */
    private View getRightView(int position, @NonNull ViewGroup parent, boolean isDropDrown) {
        View view = inflater.inflate(R.layout.view_country_picker, parent, false);
        TextView countryTV = view.findViewById(R.id.country_text_view);
        ImageView flagIV = view.findViewById(R.id.flag_image_view);
        TextView codeTV = view.findViewById(R.id.code_text_view);
        codeTV.setText(countries[position].getCode());
        flagIV.setImageDrawable(ContextCompat.getDrawable(getContext(), countries[position].getFlag()));
        // In the drop-down the name is shown and the row is indented by 20 pixels on the left. In
        // the closed view the name is removed from the layout with GONE and the padding is reset.
        if (isDropDrown) {
            countryTV.setVisibility(View.VISIBLE);
            countryTV.setText(countries[position].getName());
            view.setPadding(20,0,0,0);
        } else {
            countryTV.setVisibility(View.GONE);
            view.setPadding(0,0,0,0);
        }

        return view;
    }
}
