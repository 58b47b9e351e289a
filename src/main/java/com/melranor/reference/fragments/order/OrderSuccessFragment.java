/*
 * Shows a confirmation screen for a placed order. `getInstance` puts the order into the fragment's
 * arguments and reports it to the application. `onCreate` reads it back into `order`, and
 * `onViewCreated` fills in the order number, date and sum from it. Both the back button and the
 * system back press replace the placeholder with `LaunchFragment`.
 */
package com.melranor.reference.fragments.order;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Optional;
import com.melranor.client.models.SuccessOrderData;
import com.melranor.new_api.models.order.IOrder;
import com.melranor.reference.R;
import com.melranor.reference.ReferenceApplication;
import com.melranor.reference.fragments.InjectAbstractFragment;
import com.melranor.reference.fragments.LaunchFragment;
import com.melranor.reference.utils.BundleUtils;
import com.melranor.reference.utils.text.CurrencyUtil;

public class OrderSuccessFragment extends InjectAbstractFragment {

    @BindView(R.id.date_of_order_text_view)
    TextView dateOfOrder;

    @BindView(R.id.number_of_order_text_view)
    TextView numberOfOrder;

    @BindView(R.id.sum_of_order)
    TextView sumOfOrder;


    /**
     * Stays empty until `onCreate` runs, and stays empty if the arguments hold no order; in that
     * case the three text views keep their layout text.
     */
    private Optional<IOrder> order = Optional.empty();

    /**
     * The order must be a `SuccessOrderData`, or the cast throws `ClassCastException`. The
     * application is notified each time an instance is created, before the fragment is shown.
     */
    public static OrderSuccessFragment getInstance(IOrder order){
        OrderSuccessFragment orderFragment = new OrderSuccessFragment();
        // The capacity of 1 sizes the bundle for its single entry, the order.
        Bundle bundle = new Bundle(1);
        orderFragment.setArguments(BundleUtils.toBundle(bundle, order, IOrder.class));
        SuccessOrderData successOrderData = (SuccessOrderData) order;
        ReferenceApplication.getInstance().onSuccessOrder(successOrderData);
        return orderFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order is read from the arguments instead of being kept as a field set in
        // `getInstance`, because the framework restores arguments when it recreates the fragment.
        IOrder o = BundleUtils.fromBundle(getArguments(), IOrder.class);
        order = Optional.ofNullable(o);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        order.ifPresent(o -> {
            numberOfOrder.setText(o.getId());

            // The date is optional. When present it is taken as epoch milliseconds and shown as a
            // two-digit day and month followed by a four-digit year, separated by dashes.
            o.getDate().ifPresent(time -> {
                dateOfOrder.setText(DateFormat.format("dd-MM-yyyy", time.longValue()).toString());
            });

            sumOfOrder.setText(CurrencyUtil.getFormattedSum(o.getCost()));
        });
    }

    @OnClick(R.id.back_button)
    public void back(){
        goBack(getFragmentManager());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_order_success;
    }

    @Override
    public String getTitle() {
        return getString(R.string.order_successful);
    }

    /**
     * Sends the system back press through the same navigation as the on-screen back button,
     * instead of popping the back stack.
     */
    @Override
    public boolean onBackPressed() {
        goBack(getFragmentManager());
        return true;
    }

    /**
     * Replaces the placeholder content with a new `LaunchFragment` using fade animations. Because
     * the transaction is added to the back stack, popping it later shows this success screen again
     * with the pop animations.
     */
    private void goBack(FragmentManager fm){
        fm.beginTransaction()
                .setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.pop_enter, R.anim.pop_exit)
                .replace(R.id.fragment_placeholder, new LaunchFragment())
                .addToBackStack(null)
                .commit();
    }

}
