/*
 * Shows one photo from a URL in a WebTouchImageView, with an optional caption and a given title.
 * getInstance stores the title, URL and description both in fields and as a three-element "data"
 * string array in the arguments. onCreate reads them back from that array, so they are restored
 * when the system recreates the fragment and the fields set by the factory are gone. Tapping the
 * caption switches its background between two colours.
 */
package com.melranor.reference.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melranor.reference.R;
import com.melranor.reference.views.WebTouchImageView;

public class ViewPhotoFragment extends BasicContentFragment {

    private String photoUrl;
    private String description;
    private String title;
    private TextView text;
    private boolean deep = false;

    public static ViewPhotoFragment getInstance(String photoUrl, String description, String title) {
        ViewPhotoFragment fragment = new ViewPhotoFragment();
        fragment.description = description;
        fragment.photoUrl = photoUrl;
        fragment.title = title;
        Bundle arguments = new Bundle(3);
        // The array order is title, URL, description, and it must match the indexes that onCreate
        // reads.
        arguments.putStringArray("data", new String[]{title, photoUrl, description});
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, container, false);
        WebTouchImageView imageView = (WebTouchImageView) view.findViewById(R.id.webImageView);
        imageView.setUrl(photoUrl);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        text = ((TextView) view.findViewById(R.id.text));
        // A null or empty description hides the caption entirely.
        if (TextUtils.isEmpty(description))
            text.setVisibility(View.GONE);
        else
            text.setText(description);
        text.setOnClickListener(v -> {
            // deep starts false; the first tap sets it to true and a white background, and the
            // next tap sets it back to false and white_alpha.
            deep = !deep;
            text.setBackgroundColor(ActivityCompat.getColor(v.getContext(), deep ? R.color.white : R.color.white_alpha));
        });
        return view;
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    protected View getContentView() {
        // Both this method and getProgressView return null, because this fragment builds its whole
        // view in onCreateView.
        return null;
    }

    @Override
    protected View getProgressView() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This relies on the fragment having been made by getInstance, which is what puts the
        // "data" array into the arguments.
        String[] args = getArguments().getStringArray("data");
        title = args[0];
        photoUrl = args[1];
        description = args[2];
    }
}
