/*
 * Shows a titled single-choice list in a dialog and reports the tapped index back to a target
 * fragment. newInstance packs the items, title and preselected index into arguments, and onCreate
 * reads them back. onCreateDialog builds the list from them, and a tap calls sendResult, which
 * hands the index to the target fragment through onActivityResult and then closes the dialog.
 */
package com.melranor.reference.fragments.support;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.melranor.reference.R;

public class ListDialogFragment extends DialogFragment {

	private static final String ARG_TITLE = "title";
	private static final String ARG_ITEMS = "items";
	/**
	 * Holds the index that is checked when the dialog opens; by the AlertDialog contract, -1
	 * leaves no item checked.
	 */
	private static final String ARG_POSITION = "position";

	/**
	 * sendResult stores the chosen index in the result Intent under this key, and the target
	 * fragment reads it from the data passed to onActivityResult.
	 */
	public static final String EXTRA_POSITION = "com.melranor.reference.fragments.support.ListDialogFragment.position";

	public static ListDialogFragment newInstance(CharSequence[] items, String title, int position){
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putCharSequenceArray(ARG_ITEMS, items);
        args.putInt(ARG_POSITION, position);
        ListDialogFragment fragment = new ListDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private CharSequence[] items;
    private String title;
	private int position;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = getArguments().getCharSequenceArray(ARG_ITEMS);
        title = getArguments().getString(ARG_TITLE);
		position = getArguments().getInt(ARG_POSITION);
    }

    @NonNull
	@Override
	public Dialog onCreateDialog (Bundle savedInstanceState){
		return new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
				.setTitle(title)
				.setSingleChoiceItems(items, position, (dialogInterface, i) -> sendResult(i, Activity.RESULT_OK))
				.create();
	}

	/**
	 * With no target fragment the tap is ignored and the dialog stays open. Otherwise the result
	 * carries the request code that was set along with the target.
	 */
	private void sendResult(int position, int resultCode){
		if (getTargetFragment() == null) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra(EXTRA_POSITION, position);
		getTargetFragment()
				.onActivityResult(getTargetRequestCode(), resultCode, intent);
		dismiss();
	}
}
