/*
 * Shows a list of offer modification values and reports the one the user picks back to the
 * fragment that opened it. newInstance packs the style and the value list into arguments, and
 * onCreate unpacks them. onViewCreated feeds them to a ModificationsExtendedListAdapter on a
 * vertical linear layout. Picking an item closes this screen and hands the item id to the target
 * fragment through its onActivityResult.
 */
package com.melranor.reference.fragments.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.melranor.client.models.offer_modifications.OfferModification;
import com.melranor.client.models.offer_modifications.OfferModificationValues;
import com.melranor.reference.R;
import com.melranor.reference.fragments.InjectAbstractFragment;
import com.melranor.reference.views.adapters.ModificationsExtendedListAdapter;

import java.util.List;

public class ModificationsFragment extends InjectAbstractFragment {
    private static final String LIST = "ModificationsList";
    private static final String TYPE = "ModificationsType";

    /**
     * Request code sent with the chosen id; the receiving fragment has to match this value,
     * together with result code 1, to read the choice.
     */
    private static final int REQUEST_CODE_MODIFICATION_VALUE = 99;


    public static ModificationsFragment newInstance(OfferModification.ModificationStyle modificationType, OfferModification.OfferModificationsValuesListWrapper values) {

        Bundle args = new Bundle();
        args.putSerializable(TYPE, modificationType);
        args.putSerializable(LIST, values);

        ModificationsFragment fragment = new ModificationsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.modificationsList) protected RecyclerView modificationsRecyclerView;

    private ModificationsExtendedListAdapter extendedAdapter;
    private LinearLayoutManager layoutManager;
    private List<OfferModificationValues> modificationsList;
    private OfferModification.ModificationStyle type;


    private String chosenModification = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment has to be built through newInstance, because both argument keys are read
        // unconditionally and the list wrapper is dereferenced.
        Bundle bundle = getArguments();

        OfferModification.OfferModificationsValuesListWrapper wrapper = (OfferModification.OfferModificationsValuesListWrapper)bundle.get(LIST);
        modificationsList = wrapper.getList();

        type = (OfferModification.ModificationStyle)bundle.get(TYPE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layoutManager = new LinearLayoutManager(getContext());
        modificationsRecyclerView.setLayoutManager(layoutManager);
        // On a pick the id is stored, the back stack is popped, and an Intent carrying the id
        // under "itemID" is passed to getTargetFragment(). A target fragment must therefore be set
        // before this screen is shown.
        extendedAdapter = new ModificationsExtendedListAdapter(modificationsList, type, itemId -> {
            chosenModification = itemId;
            getFragmentManager().popBackStack();
            Intent intent = new Intent();
            intent.putExtra("itemID", chosenModification);
            getTargetFragment().onActivityResult(REQUEST_CODE_MODIFICATION_VALUE, 1, intent);
            return "";
        });
        modificationsRecyclerView.setAdapter(extendedAdapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_modifications;
    }

    @Nullable
    @Override
    public String getTitle() {
        return getString(R.string.modifications);
    }

    /**
     * Callback shape for a chosen value: it receives the item's data string and may return null.
     */
    public interface OnChooseModificationValue  {
        @Nullable
        String onResult(String data);
    }
}
