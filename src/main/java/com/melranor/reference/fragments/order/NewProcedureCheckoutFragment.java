/*
 * Runs the checkout screen: the user picks a region, a delivery method, a payment type and
 * optionally a stored card with its code, fills the form fields and a bonus amount, and the
 * assembled Order is posted to the server. Control moves down a chain in which each choice loads
 * the next list. onResume reloads regions into the spinner, a region selection fetches that
 * region's delivery methods and static fields, and the results of the list dialogs come back
 * through onActivityResult by request code to load payment types and then cards. Typed values live
 * in two maps keyed by field id-or-title. Those maps are written to KeyValueStorage when the view
 * is destroyed and after a successful order, and are read back to prefill the inputs. Checkout
 * validates everything and sends the order. A cash payment is reported to the target fragment, and
 * any other type opens the payment page.
 */
package com.melranor.reference.fragments.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melranor.cabinet_api.CabinetApi;
import com.melranor.cabinet_api.models.response.CabinetProfileResponse;
import com.melranor.cabinet_api.models.response.CabinetResponse;
import com.melranor.client.models.CartItem;
import com.melranor.client.models.ShoppingCart;
import com.melranor.client.models.SuccessOrderData;
import com.melranor.new_api.Api;
import com.melranor.new_api.KeyType;
import com.melranor.new_api.KeyValueStorage;
import com.melranor.new_api.methodParameters.DeliveryMethodsListParam;
import com.melranor.new_api.methodParameters.NewOrderRequestParam;
import com.melranor.new_api.methodParameters.Order;
import com.melranor.new_api.methodParameters.RegionModelParam;
import com.melranor.new_api.models.Region;
import com.melranor.new_api.models.ShopPoint;
import com.melranor.new_api.models.order.DeliveryMethod;
import com.melranor.new_api.models.order.Field;
import com.melranor.new_api.models.order.OrderItem;
import com.melranor.new_api.models.order.OrderPayment;
import com.melranor.reference.R;
import com.melranor.reference.ReferenceApplication;
import com.melranor.reference.activity.MainDashboardActivity;
import com.melranor.reference.fragments.InjectAbstractFragment;
import com.melranor.reference.fragments.support.ListDialogFragment;
import com.melranor.reference.fragments.support.WebStaticFragment;
import com.melranor.reference.utils.CheckOutUtils;
import com.melranor.reference.utils.FragmentUtils;
import com.melranor.reference.utils.KeyboardUtils;
import com.melranor.reference.utils.MainMenu;
import com.melranor.reference.utils.ShopDataStorage;
import com.melranor.reference.utils.check_providers.PayCheckProvider;
import com.melranor.reference.utils.text.ConditionsOnClickListener;
import com.melranor.reference.utils.text.CurrencyUtil;
import com.melranor.reference.utils.text.ErrorRemoveOnFocusChangeListener;
import com.melranor.reference.utils.text.SpannableUtils;
import com.melranor.reference.utils.text.TextInputUtils;
import com.melranor.reference.views.VisibilityViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Also acts as a global layout listener on its own view, so it can tell when the keyboard shrinks
 * the screen.
 */
public class NewProcedureCheckoutFragment extends InjectAbstractFragment implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * All three list dialogs are shown under this same fragment-manager tag.
     */
    private static final String DIALOG_BASE = "BaseDialog";
    private static final String TAG = "NewCheckoutFragment";
    // request codes of the list dialogs
    private static final int REQUEST_DELIVERY_METHOD_CODE = 10;
    private static final int REQUEST_PAYMENT_CODE = 11;
    private static final int REQUEST_CARD_CODE = 12;
    /**
     * Read from the application when the fragment is constructed; it supplies the item count, cost
     * and items of the order.
     */
    public final ShoppingCart shoppingCart = ReferenceApplication.getInstance().getCart();
    @BindView(R.id.static_fields_linear_layout)
    LinearLayout staticFieldsLayout;
    @BindView(R.id.code_text_input_layout)
    TextInputLayout codeTextInputLayout;
    @BindView(R.id.bonus_text_input_layout)
    TextInputLayout bonusTextInputLayout;
    @BindView(R.id.methods_fields_linear_layout)
    LinearLayout methodFieldsLayout;
    @BindView(R.id.order_text_view)
    TextView orderTextView;
    @BindView(R.id.progress_view)
    View progressView;
    @BindView(R.id.scrollView2)
    ScrollView scrollView;
    @BindView(R.id.bonus_text_view)
    TextView bonusTextView;
    @BindView(R.id.bonus_text_view2)
    TextView bonusTextView2;
    @BindView(R.id.payment_type_button)
    Button paymentTypeButton;
    @BindView(R.id.payment_type_text_view)
    TextView paymentTypeTextView;
    @BindView(R.id.saved_cards_button)
    Button savedCardsButton;
    @BindView(R.id.saved_card_text_view)
    TextView savedCardTextView;
    @BindView(R.id.delivery_methods_text_view)
    TextView deliveryMethodsTextView;
    @BindView(R.id.delivery_methods_button)
    Button deliveryMethodsButton;
    @BindView(R.id.checkout_button)
    Button checkoutButton;
    @BindView(R.id.city_spinner)
    Spinner citySpinner;
    @BindView(R.id.agree_text_view)
    TextView agreeTextView;
    //action bar`s icon
    private int savedCartVisibility;
    //current city
    @Nullable
    private Region selectedRegion;
    /**
     * Index in the region spinner that findSelectedRegion picks when the spinner is rebuilt.
     */
    private int selectedRegionPos;
    @Nullable
    private DeliveryMethod selectedDeliveryMethod;
    @Nullable
    private OrderPayment selectedPaymentType;
    @Nullable
    private String selectedCard;
    @Nullable
    private ShopPoint selectedPoint;
    @Nullable
    private CabinetProfileResponse.Bonus bonus;
    @BindView(R.id.big_view)
    View view;
    private ViewTreeObserver viewTreeObserver;
    /**
     * Values of the static form fields, keyed by each Field's id-or-title; it is sent as the order
     * info and stored under KeyType.deliveryInfo.
     */
    private final HashMap<String, String> orderInfoMap = new HashMap<>();
    /**
     * Values of the selected delivery method's own fields; it is sent as the delivery info and
     * stored under KeyType.deliveryFields.
     */
    private final HashMap<String, String> deliveryInfo = new HashMap<>();
    /**
     * Static fields from the last delivery-methods response, kept so the inputs can be rebuilt
     * without a new request.
     */
    private Field[] staticFields;
    /**
     * The single Order instance this fragment fills: createNewOrderParam sets its price and items,
     * and checkout sets everything else before sending it.
     */
    public Order order = new Order();
    private KeyValueStorage keyValueStorage;
    private CompositeSubscription compositeSubscription;
    private Gson gson;
    /**
     * Inputs currently on screen for method fields; each input's tag holds its Field, which is
     * used for validation and as the map key.
     */
    private List<TextInputLayout> methodFieldsList = new ArrayList<>();
    private List<TextInputLayout> staticFieldsList = new ArrayList<>();
    /**
     * The application's region, read once at construction through Optional.get(); it is the
     * parameter for loading the regions list.
     */
    private Region defaultRegion = ReferenceApplication.getInstance().getRegion().get();
    private final List<Region> loadedRegionsList = new ArrayList<>();
    private List<DeliveryMethod> loadedDeliveryMethods = new ArrayList<>();
    private List<OrderPayment> loadedPaymentTypes = new ArrayList<>();
    private List<String> loadedSavedCards = new ArrayList<>();

    /**
     * Positions highlighted when the delivery, payment and card dialogs open.
     */
    private int deliveryMethodPos = 0;
    private int paymentTypePos = 0;
    private int cardPos = 0;
    /**
     * Copied from the order price in getOrderInfo and used for the bonus limits; it stays 0 until
     * a delivery-methods request has been made.
     */
    private float totalPrice = 0;
    /**
     * Generated once per fragment instance, so a repeated checkout attempt sends the same order
     * id.
     */
    private String orderId = UUID.randomUUID().toString();
    /**
     * Baseline height taken on the first layout pass; -1 means it has not been measured yet.
     */
    private int viewHeight = -1;

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds every request subscription; onDestroyView clears it, which unsubscribes them but
        // leaves the composite usable for a recreated view.
        compositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Gson instance is used only to read the stored delivery-fields JSON in
        // getDeliveryFields.
        gson = new GsonBuilder().create();
        keyValueStorage = KeyValueStorage.getInstance(getContext());
        // The profile, and with it the bonus, is requested only for a logged-in cabinet user.
        // Errors become an empty stream, so bonus stays null and the bonus inputs stay hidden.
        String cabinetToken = ShopDataStorage.getInstance().getProfileAccessToken();
        if (cabinetToken != null) {
            Subscription subscription =
                    CabinetApi.getInstance().getUserProfile()
                            .onErrorResumeNext(Observable.<CabinetResponse<CabinetProfileResponse>>empty())
                            .subscribe(new Action1<CabinetResponse<CabinetProfileResponse>>() {
                                @Override
                                public void call(CabinetResponse<CabinetProfileResponse> response) {
                                    // A response that carries an error leaves the previous bonus
                                    // unchanged.
                                    if (!response.hasError()) {
                                        bonus = response.getData().getBonus();
                                        updateBonusView();
                                    }
                                }
                            });

            compositeSubscription.add(subscription);
        }
        setText();
        // Saved once per view, before onStart hides it, so onDestroyView can restore the cart
        // icon. The cast requires the host to be MainDashboardActivity.
        savedCartVisibility = ((MainDashboardActivity) getContext()).getIActionBar().getView(MainMenu.cart).getVisibility();
        // The observer is kept so onDestroyView can remove this listener from the same instance.
        viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(this);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cart icon is hidden for as long as the checkout is shown, and onDestroyView puts
        // back the visibility saved in onViewCreated.
        setCartIconVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enabled here as well as in the response handlers, so a disabled button does not stay
        // that way after returning to the screen.
        checkoutButton.setEnabled(true);
        // Regions are fetched again on every resume, so the spinner is rebuilt from a fresh list.
        reloadRegions();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are dropped first, so their callbacks no longer run against this view.
        compositeSubscription.clear();
        // Persists the typed values and the choices, so the next checkout starts prefilled.
        saveFields();
        setCartIconVisibility(savedCartVisibility);
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnGlobalLayoutListener(this);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    @LayoutRes
    public int getLayoutRes() {
        return R.layout.fragment_checkout;
    }

    @Override
    public String getTitle() {
        return getString(R.string.new_order_title);
    }

    /**
     * Receives the chosen position from ListDialogFragment. Only RESULT_OK is handled, so a
     * cancelled dialog changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A result without the position extra counts as the first entry.
            int position = data.getIntExtra(ListDialogFragment.EXTRA_POSITION, 0);
            switch (requestCode) {
                case REQUEST_DELIVERY_METHOD_CODE:
                    // Payment types belong to a delivery method, so the old choice is cleared
                    // first; through getCards this also hides the card and code controls.
                    clearPaymentType();
                    deliveryMethodPos = position;
                    selectedDeliveryMethod = loadedDeliveryMethods.get(deliveryMethodPos);
                    // The payment list for the dialog is replaced with the new method's types.
                    loadedPaymentTypes.clear();
                    loadedPaymentTypes.addAll(selectedDeliveryMethod.getPaymentTypes());
                    paymentTypeButton.setVisibility(View.VISIBLE);
                    deliveryMethodsTextView.setVisibility(View.VISIBLE);
                    // Builds the payment dialog list and may preselect the payment id saved from
                    // an earlier order.
                    getPaymentType();
                    // Rebuilds the method-specific inputs for the newly chosen method.
                    getMethodFields();
                    deliveryMethodsButton.setText(selectedDeliveryMethod.getTitle());
                    // The bonus controls show only once both a delivery method and a payment type
                    // are chosen.
                    updateBonusView();
                    break;
                case REQUEST_PAYMENT_CODE:
                    paymentTypePos = position;
                    // The position indexes loadedPaymentTypes, which was filled in the same order
                    // as the titles shown in the dialog.
                    selectedPaymentType = loadedPaymentTypes.get(paymentTypePos);
                    paymentTypeTextView.setVisibility(View.VISIBLE);
                    // Cards depend on the payment type, so the card list and code input are
                    // refreshed.
                    getCards();
                    paymentTypeButton.setText(selectedPaymentType.getTitle());
                    updateBonusView();
                    break;

                case REQUEST_CARD_CODE:
                    cardPos = position;
                    selectedCard = loadedSavedCards.get(cardPos);
                    savedCardTextView.setVisibility(View.VISIBLE);
                    // The card is stored on the payment object, so it is sent with the order's
                    // payment type.
                    selectedPaymentType.setCard(selectedCard);
                    // Position 0 is the new-card entry added by getCards, which hides the code
                    // input; any stored card shows it.
                    getCodeForm();
                    savedCardsButton.setText(selectedCard);
                    break;

            }

        }
    }


    /**
     * Checks run in a fixed order: delivery method, payment type, every form field, then the bonus
     * value. The first failure stops the send.
     */
    @OnClick(R.id.checkout_button)
    protected void onCheckOutButtonClick() {
        KeyboardUtils.hideKeyboard(getActivity());
        // Each missing choice shows its own hint in a toast, and the method returns without
        // touching the form.
        if (selectedDeliveryMethod == null) {
            Toast.makeText(getContext(), getString(R.string.delivery_input_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectedPaymentType == null) {
            Toast.makeText(getContext(), getString(R.string.payment_input_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        // Reads the inputs in send form, so the maps hold exactly what goes to the server.
        fillOrderHashMaps(true);
        // Each input is checked against the Field stored in its tag. The scroll view lets the
        // helper bring a wrong field into view.
        boolean hasIncorrectMethodFields = Stream.of(methodFieldsList)
                .map(f -> CheckOutUtils.checkFieldAndShowErrorIfIncorrect(f, (Field) f.getTag(), scrollView))
                .anyMatch(p -> !p);
        boolean hasIncorrectStaticFields = Stream.of(staticFieldsList)
                .map(f -> CheckOutUtils.checkFieldAndShowErrorIfIncorrect(f, (Field) f.getTag(), scrollView))
                .anyMatch(p -> !p);

        if (!hasIncorrectMethodFields && !hasIncorrectStaticFields) {
            // getBonusValue returns 0 for an empty input, -1 for a value above the limit and -2
            // for text that is not a number, so any negative value blocks the order.
            double bonusesValue = getBonusValue();
            if (bonusesValue < 0) {
                CheckOutUtils.setErrorAndFocus(bonusTextInputLayout, null, getString(R.string.error_incorrect_value));
            } else {
                CheckOutUtils.removeError(bonusTextInputLayout);

                // Price and items are already in the order, set by createNewOrderParam during the
                // delivery-methods request.
                order
                        .setOrderId(orderId)
                        .setDeliveryType(selectedDeliveryMethod.getId())
                        .setOrderInfo(orderInfoMap)
                        .setBonusesUsed(bonusesValue)
                        .setPaymentType(selectedPaymentType)
                        .setDeliveryInfo(fieldsMapToFieldsList());
                // A pickup point is added only when one has been chosen.
                if (selectedPoint != null) {
                    order.setPointId(selectedPoint.getId());
                }
                // Disabled so a second tap cannot send a duplicate while the request is running;
                // both the success and error handlers enable it again.
                checkoutButton.setEnabled(false);
                // The registered status text is passed into the success data shown after the
                // order.
                sendNewOrderToServer(order, getString(R.string.order_status_registered));
            }
        }


    }

    /**
     * Loads the regions for the application's default region. Progress shows when the request
     * starts and hides on completion, and an error is reported as a toast.
     */
    private void reloadRegions() {
        Subscription subscription = Api.getInstance().getDeliveryMethodsRegions(new RegionModelParam(defaultRegion))
                .share()
                .doOnRequest(l -> showProgress(true))
                .doOnCompleted(() -> showContent(true))
                .subscribe(new Subscriber<Region.RegionsList>() {
                    @Override
                    public void onCompleted() {
                        setCitySpinnerElements();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Region.RegionsList regionsList) {
                        // The list is replaced, not appended to, because this runs on every
                        // resume.
                        loadedRegionsList.clear();
                        loadedRegionsList.addAll(regionsList.regionsList);
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * The adapter wraps loadedRegionsList itself, and ArrayAdapter labels each Region by its
     * toString.
     */
    private void setCitySpinnerElements() {
        ArrayAdapter<Region> arrayAdapter = new ArrayAdapter<>(
                getContext(),
                android.R.layout.simple_spinner_item,
                loadedRegionsList);
        arrayAdapter.setDropDownViewResource(R.layout.base_spinner_dropdown_item);
        citySpinner.setAdapter(arrayAdapter);
        // The spinner opens on the region the server marked as selected, or on the first one.
        selectedRegionPos = findSelectedRegion();
        citySpinner.setSelection(selectedRegionPos);
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Another region has its own delivery methods, so the method chosen for the old one
                // is dropped.
                if (selectedRegion != null && !selectedRegion.getId().equals(loadedRegionsList.get(position).getId())) {
                    selectedDeliveryMethod = null;
                    deliveryMethodsTextView.setVisibility(View.GONE);
                    deliveryMethodsButton.setText(getString(R.string.delivery_input_hint));
                }
                // A repeated selection of the same region still refetches its delivery methods.
                selectedRegion = loadedRegionsList.get(position);
                deliveryMethodsButton.setVisibility(View.VISIBLE);
                getDeliveryMethods();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Returns the index of the first region flagged as selected. For flags false, true, true the
     * result is 1, and with no flag set the result is 0.
     */
    private int findSelectedRegion() {
        if (loadedRegionsList != null) {
            //noinspection Convert2streamapi
            for (int i = 0; i < loadedRegionsList.size(); i++) {
                if (loadedRegionsList.get(i).getIsSelected()) {
                    return i;
                }
            }
            return 0;
        }
        return -1;
    }

    /**
     * With a region chosen, it requests that region's delivery methods for the current cart and
     * rebuilds the static fields from the response. Without one, it reuses the cached static
     * fields and methods.
     */
    private void getDeliveryMethods() {
        // createNewOrderParam runs while building the request, so the order's price and items and
        // the summary text are refreshed first.
        if (selectedRegion != null) {
            Subscription subscription = Api.getInstance()
                    .getDeliveryMethodsList(new DeliveryMethodsListParam(createNewOrderParam(), selectedRegion))
                    .doOnRequest(l -> showProgress(true))
                    .doOnCompleted(() -> showContent(true))
                    .subscribe(methods -> {
                                // The static fields come with every response, even one with no
                                // methods.
                                staticFields = methods.staticFields;
                                getStaticFields();
                                // With no methods the button is hidden, and the earlier
                                // loadedDeliveryMethods is left as it was.
                                if (methods.methods.length > 0) {
                                    loadedDeliveryMethods.clear();
                                    loadedDeliveryMethods.addAll(Arrays.asList(methods.methods));
                                    setLoadedDeliveryMethods();
                                } else {
                                    deliveryMethodsButton.setVisibility(View.GONE);
                                }
                            },
                            throwable -> Toast.makeText(getContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show());
            compositeSubscription.add(subscription);
        } else {
            // Without a region, the static inputs are rebuilt only if an earlier response supplied
            // them.
            if (staticFields != null) {
                getStaticFields();
            }
            setLoadedDeliveryMethods();
        }
    }

    /**
     * Turns each method into a title and its formatted delivery cost, separated by a newline with
     * the cost in bold. The click listener is installed only after the whole list is built, and
     * nothing happens when no methods are loaded.
     */
    private void setLoadedDeliveryMethods() {
        if (loadedDeliveryMethods.size() > 0) {
            List<CharSequence> list = new ArrayList<>();
            Observable<CharSequence> observable = Observable.from(loadedDeliveryMethods)
                    .map(method -> {
                        return SpannableUtils.stringWithSecondBoldPart(method.getTitle(), CurrencyUtil.getFormattedSum(method.getDeliveryCost()), '\n');

                    });
            Subscription subscription = observable.subscribe(new Subscriber<CharSequence>() {
                @Override
                public void onCompleted() {
                    deliveryMethodsButton.setOnClickListener(view -> {
                        ListDialogFragment dialogFragment = ListDialogFragment.newInstance(
                                list.toArray(new CharSequence[0]),
                                getString(R.string.delivery_type),
                                deliveryMethodPos);
                        // With the target fragment set, the dialog's choice returns to
                        // onActivityResult under the delivery request code.
                        dialogFragment.setTargetFragment(NewProcedureCheckoutFragment.this, REQUEST_DELIVERY_METHOD_CODE);
                        dialogFragment.show(getFragmentManager(), DIALOG_BASE);
                    });

                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onNext(CharSequence s) {
                    list.add(s);
                }
            });
            compositeSubscription.add(subscription);
        }
    }

    /**
     * Rebuilds the static inputs from staticFields and keeps the typed values. Progress shows
     * while the inputs are built and hides at the end.
     */
    private void getStaticFields() {
        showProgress(true);
        if (staticFields != null) {
            // Values stored from an earlier session fill the inputs when they are first built; a
            // rebuild keeps what the inputs hold.
            Optional<Map<String, String>> savedFieldsValues = KeyValueStorage.getInstance(getContext())
                    .getMap(KeyType.deliveryInfo).filter(value -> staticFieldsList.isEmpty());
            // Captures what the current inputs hold before removeAllViews discards them; stored
            // values replace these only on the first build.
            fillOrderHashMaps(false);
            savedFieldsValues.ifPresent(value -> {
                orderInfoMap.clear();
                orderInfoMap.putAll(value);
            });
            // Old views are removed so a rebuild does not leave the inputs listed twice.
            staticFieldsLayout.removeAllViews();
            addTextInputLayout(staticFields, orderInfoMap, staticFieldsList, staticFieldsLayout);
        }
        staticFieldsLayout.setVisibility(View.VISIBLE);
        showContent(true);

    }

    /**
     * Shows the method's own inputs, or hides the block when the method has none.
     */
    private void getMethodFields() {
        if (selectedDeliveryMethod != null
                && selectedDeliveryMethod.getFields() != null
                && selectedDeliveryMethod.getFields().length > 0) {
            // Unlike the static fields, the stored values are applied on every call, so a field
            // whose key matches a stored entry is prefilled with it.
            Optional<Map<String, String>> savedFieldsValues = KeyValueStorage.getInstance(getContext())
                    .getMap(KeyType.deliveryFields);
            savedFieldsValues.ifPresent(value -> {
                deliveryInfo.clear();
                deliveryInfo.putAll(value);
            });
            methodFieldsLayout.setVisibility(View.VISIBLE);
            methodFieldsLayout.removeAllViews();
            addTextInputLayout(selectedDeliveryMethod.getFields(), deliveryInfo, methodFieldsList, methodFieldsLayout);
        } else {
            methodFieldsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one input per field, prefilled from the map under the field's id-or-title, and adds
     * it to the layout and to the tracking list. The list is emptied first, so it always matches
     * the fields just built.
     */
    private void addTextInputLayout(Field[] fields,
                                    HashMap<String, String> hashMap,
                                    List<TextInputLayout> textList,
                                    LinearLayout targetLayout) {
        textList.clear();
        for (Field field : fields) {
            // A field with no stored value gets null as its initial text.
            String text = hashMap.get(field.getIdOrTitle());
            String hint;
            TextInputUtils.Type type;
            // The match ignores case: a field keyed "Phone" gets the phone hint and the PHONE
            // type. Any unknown key uses the field's own title and plain text input.
            switch (field.getIdOrTitle().toLowerCase()) {
                case "name":
                    hint = getString(R.string.form_field_name);
                    type = TextInputUtils.Type.TEXT;
                    break;
                case "phone":
                    hint = getString(R.string.form_field_phone);
                    type = TextInputUtils.Type.PHONE;
                    break;
                case "email":
                    hint = getString(R.string.form_field_email);
                    type = TextInputUtils.Type.MAIL;
                    break;
                case "comments":
                    hint = getString(R.string.form_field_comment);
                    type = TextInputUtils.Type.TEXT;
                    break;
                default:
                    hint = field.getTitle();
                    type = TextInputUtils.Type.TEXT;
                    break;
            }
            Pair<View, TextInputLayout> pair = TextInputUtils.makeInput(getContext(), type, hint, text);
            TextInputLayout textInputLayout = pair.second;
            if (textInputLayout.getEditText() != null) {
                textInputLayout.getEditText().setOnFocusChangeListener(new ErrorRemoveOnFocusChangeListener(textInputLayout));
            }
            // The tag is how validation and fillOrderHashMaps find each input's Field.
            textInputLayout.setTag(field);
            targetLayout.addView(pair.first);
            textList.add(textInputLayout);
        }
    }

    /**
     * Collects the payment titles, then installs the payment dialog. It also restores a stored
     * payment id if that id is among this method's types.
     */
    private void getPaymentType() {
        List<String> list = new ArrayList<>();
        Subscription subscription = Observable.from(loadedPaymentTypes)
                .map(OrderPayment::getTitle)
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        paymentTypeButton.setOnClickListener(view -> {
                            ListDialogFragment dialogFragment = ListDialogFragment.newInstance(
                                    list.toArray(new String[0]),
                                    getString(R.string.payment_type),
                                    paymentTypePos);

                            dialogFragment.setTargetFragment(NewProcedureCheckoutFragment.this, REQUEST_PAYMENT_CODE);
                            dialogFragment.show(getFragmentManager(), DIALOG_BASE);
                        });
                        //get saved payment id
                        KeyValueStorage.getInstance(getContext()).get(KeyType.payment_id)
                                .flatMap(savedTypeId ->
                                        Stream.of(loadedPaymentTypes).filter(p -> p.getId().equals(savedTypeId)).findFirst())
                                .ifPresent(selectedType -> {
                                    // A stored id that matches one of the types selects it right
                                    // away and loads its cards. An id that is not in the list
                                    // leaves the payment unselected.
                                    selectedPaymentType = selectedType;
                                    paymentTypeTextView.setVisibility(View.VISIBLE);
                                    paymentTypeButton.setText(selectedPaymentType.getTitle());
                                    getCards();
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String s) {
                        list.add(s);
                    }
                });
        compositeSubscription.add(subscription);

    }

    /**
     * Offers the type's stored cards behind an extra new-card entry at index 0. In every other
     * case it hides the card button, the card label and the code input.
     */
    private void getCards() {
        if (selectedPaymentType != null) {
            // No type, a null list or an empty list all fall through to hiding the card controls.
            List<String> savedCardsList = selectedPaymentType.getSavedCards();
            if (savedCardsList != null) {
                loadedSavedCards.clear();
                loadedSavedCards.addAll(savedCardsList);
                if (loadedSavedCards.size() > 0) {
                    // Index 0 is always the new-card entry, so dialog position 0 means entering a
                    // new card.
                    loadedSavedCards.add(0, getString(R.string.new_card));
                    savedCardsButton.setVisibility(View.VISIBLE);
                    //get saved card
                    KeyValueStorage.getInstance(getContext()).get(KeyType.card)
                            .flatMap(savedCard -> Stream.of(loadedSavedCards)
                                    .filter(p -> p.equals(savedCard)).findFirst())
                            .ifPresent(card -> {
                                // Restores a stored card only if it is in the current list, and
                                // syncs the dialog position to it. For example, stored card B with
                                // cards A and B gives positions 0 new, 1 A, 2 B, so cardPos
                                // becomes 2.
                                selectedCard = card;
                                cardPos = loadedSavedCards.indexOf(card);
                                selectedPaymentType.setCard(card);
                                savedCardsButton.setText(selectedCard);
                            });

                    // The listener is set on each call, so the dialog always shows the current
                    // list.
                    savedCardsButton.setOnClickListener(view -> {
                        ListDialogFragment dialogFragment = ListDialogFragment.newInstance(
                                loadedSavedCards.toArray(new String[0]),
                                getString(R.string.saved_cards),
                                cardPos);

                        dialogFragment.setTargetFragment(NewProcedureCheckoutFragment.this, REQUEST_CARD_CODE);
                        dialogFragment.show(getFragmentManager(), DIALOG_BASE);
                    });
                    // Shows or hides the code input to match the card now selected.
                    getCodeForm();
                    return;
                }
            }
        }
        // Reached whenever there is no payment type or it has no stored cards.
        savedCardsButton.setVisibility(View.GONE);
        savedCardTextView.setVisibility(View.GONE);
        codeTextInputLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the code input only for a stored card, not when no card is chosen or the new-card
     * entry is picked.
     */
    private void getCodeForm() {
        if (selectedCard != null && !selectedCard.equals(getString(R.string.new_card))) {
            codeTextInputLayout.setVisibility(View.VISIBLE);

            if (codeTextInputLayout.getEditText() != null) {
                // Each edit is checked: exactly 3 characters clears the error and stores the code
                // as the payment's CVC. Any other length shows the error, and the last CVC stored
                // stays.
                codeTextInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s.toString().length() != 3) {
                            CheckOutUtils.setErrorAndFocus(codeTextInputLayout, scrollView);
                        } else {
                            CheckOutUtils.removeError(codeTextInputLayout);
                            selectedPaymentType.setCvc(s.toString());
                        }
                    }
                });
            }
        } else {
            codeTextInputLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the order for the selected region. Success saves the fields and hands off the result,
     * while failure re-enables the button and shows the server message.
     */
    public void sendNewOrderToServer(final Order order, final String paymentStatus) {
        // Progress shows when the request is made; only the error path hides it.
        Subscription subscription = Api.getInstance().newOrder(new NewOrderRequestParam(selectedRegion, order))
                .doOnRequest(l -> showProgress(true))
                .subscribe(result -> {
                    // The button is re-enabled before any navigation, so returning to this screen
                    // leaves it usable.
                    checkoutButton.setEnabled(true);
                    saveFields();
                    // The success data carries the server's order number and cost, not the local
                    // ones.
                    SuccessOrderData data = createSuccessOrderData(result.getNum(), result.getServerCost(), paymentStatus, order.getItems());
                    Fragment successFragment;
                    // A "cash" type (any case) is reported back to the cart (the target, request
                    // code MAKE_ORDER), which opens the success screen. Every other type opens the
                    // server-provided payment link, and PayCheckProvider receives the order data.
                    if (selectedPaymentType.getType().toLowerCase().equals("cash")) {
                        // Requires that this fragment was opened with a target fragment.
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK,
                                new Intent().putExtra(SuccessOrderData.class.getName(), data));
                        return;
                    } else {
                        successFragment = WebStaticFragment.getInstanceToPay(result.getLink(), getString(R.string.payment_online),
                                new PayCheckProvider(data));
                    }
                    // Added to the back stack, so Back returns to the checkout form.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_placeholder, successFragment)
                            .addToBackStack("")
                            .commit();
                }, throwable -> {
                    // Progress is hidden even if the screen is gone, but the button and dialog are
                    // touched only while the fragment's UI is active.
                    showContent(true);
                    if (FragmentUtils.isUiFragmentActive(this)) {
                        checkoutButton.setEnabled(true);
                        new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle).setTitle(getString(R.string.product_checkout_error)).setMessage(throwable.getMessage()).show();
                    }
                }
        );
        compositeSubscription.add(subscription);
    }

    /**
     * Writes the item count and the formatted order price, separated by a newline, into the
     * summary text.
     */
    private void getOrderInfo() {
        StringBuilder sb = new StringBuilder(getString(R.string.items));
        sb.append(shoppingCart.getItemsCount());
        sb.append("\n");
        sb.append(CurrencyUtil.getFormattedSum(order.getPrice()));
        // Caching the price here is what gives the bonus limits a non-zero total.
        totalPrice = order.getPrice();
        orderTextView.setVisibility(View.VISIBLE);
        orderTextView.setText(sb.toString());
    }

    /**
     * Both helpers take an animation flag and only toggle the progress view.
     */
    public void showProgress(boolean animated) {
        VisibilityViewUtils.show(progressView, animated);
    }

    public void showContent(boolean animated) {
        VisibilityViewUtils.hide(progressView, animated);
    }

    /**
     * Saves the current inputs and choices for the next checkout.
     */
    private void saveFields() {
        // Reads the inputs in non-send form before storing them.
        fillOrderHashMaps(false);
        keyValueStorage.put(KeyType.deliveryInfo, orderInfoMap);
        keyValueStorage.put(KeyType.deliveryFields, deliveryInfo);
        // Payment id and card are written only when chosen, so earlier stored values stay
        // otherwise.
        if (selectedPaymentType != null) {
            keyValueStorage.put(KeyType.payment_id, selectedPaymentType.getId());
        }
        if (selectedCard != null) {
            keyValueStorage.put(KeyType.card, selectedCard);
        }
    }

    /**
     * Rebuilds both maps from the inputs currently on screen, keyed by each tag Field's
     * id-or-title. The flag is passed to getStringFromLayout for every value.
     */
    private void fillOrderHashMaps(boolean isToSend) {
        deliveryInfo.clear();
        deliveryInfo.putAll(Stream.of(methodFieldsList)
                .collect(Collectors
                        .toMap(k -> ((Field) k.getTag()).getIdOrTitle(),
                                v -> TextInputUtils.getStringFromLayout(v, isToSend))));
        orderInfoMap.clear();
        orderInfoMap.putAll(Stream.of(staticFieldsList)
                .collect(Collectors
                        .toMap(k -> ((Field) k.getTag()).getIdOrTitle(),
                                v -> TextInputUtils.getStringFromLayout(v, isToSend))));

    }


    /**
     * Shows the bonus controls only when the bonus is known, both choices are made and the amount
     * is above zero. Otherwise it hides them.
     */
    private void updateBonusView() {
        if (bonus != null
                && selectedDeliveryMethod != null
                && selectedPaymentType != null
                && !(bonus.amount <= 0)) {
            StringBuilder bonusText = new StringBuilder(getString(R.string.bonuses_use_x_prefix));
            bonusText.append(' ');
            bonusText.append(bonus.amount);
            bonusText.append(' ');
            bonusText.append(getString(R.string.bonuses_from_y_available_suffix));
            // With a proportion other than 100, the limit is totalPrice times the proportion. For
            // example, 200 times 0.5 gives 100.0, which is below an amount of 150, so the
            // no-more-than text is appended.
            if (bonus.availableProportion != null && bonus.availableProportion != 100) {
                double maximumAvailable = totalPrice * bonus.availableProportion;
                if (maximumAvailable < bonus.amount) {
                    String maximum = String.format(getString(R.string.no_more_than), Double.toString(maximumAvailable));
                    bonusText.append(' ');
                    bonusText.append(maximum);
                }
                bonusTextView2.setText(bonusText.toString());
            }
            // An entry that no longer passes the limits for the new choices is cleared.
            if (getBonusValue() < 0) {
                bonusTextInputLayout.getEditText().setText(null);
            }
            setBonusInputsVisibility(View.VISIBLE);
        } else {
            setBonusInputsVisibility(View.GONE);
        }

    }

    /**
     * Returns the entered bonus as a number, or a negative code the checkout rejects. The limit is
     * the smaller of totalPrice times the proportion and the available amount. For example, 200
     * times 0.5 and an amount of 80 give a limit of 80, so entering 90 returns -1.
     */
    private double getBonusValue() {
        double value;
        if (bonusTextInputLayout.getEditText().getText() == null || bonusTextInputLayout.getEditText().getText().length() == 0) {
            value = 0;
        } else {
            try {
                value = Double.parseDouble(bonusTextInputLayout.getEditText().getText().toString());
                // Without a bonus or a proportion, any parsed number passes. A typed negative
                // number stays negative and is rejected by the checkout.
                if (bonus != null && bonus.availableProportion != null) {
                    double maximum = Math.min(totalPrice * bonus.availableProportion, bonus.amount);
                    if (value > maximum) {
                        value = -1;
                    }

                }

            } catch (NumberFormatException ex) {
                // Text that is not a number gives -2.
                value = -2;
            }
        }
        return value;
    }

    /**
     * The two bonus labels and the input always change visibility together.
     */
    private void setBonusInputsVisibility(int visibility) {
        bonusTextView.setVisibility(visibility);
        bonusTextView2.setVisibility(visibility);
        bonusTextInputLayout.setVisibility(visibility);

    }

    /**
     * Mutates the shared order with the cart's cost and items, refreshes the summary text and
     * totalPrice, and returns that same instance.
     */
    private Order createNewOrderParam() {
        order
                .setPrice(shoppingCart.getItemsCost())
                .setItems(mapItemsToOrderParam(shoppingCart.getItems()));
        getOrderInfo();
        return order;
    }

    /**
     * The success record takes the static field values as user data and the current time in
     * milliseconds.
     */
    private SuccessOrderData createSuccessOrderData(String orderId, float cost, String status, Order.Item[] items) {
        SuccessOrderData collectOrderData = new SuccessOrderData(orderId, cost, status);
        collectOrderData.setUserData(orderInfoMap);
        collectOrderData.setTime(new Date().getTime());//now
        collectOrderData.setItemCounts(Arrays.asList(mapParamToItem(items)));
        return collectOrderData;
    }

    /**
     * Each cart item becomes an order item with its id, its count and the shop item kept as a
     * cache.
     */
    private static Order.Item[] mapItemsToOrderParam(CartItem[] cartItems) {
        List<Order.Item> collect = Stream.of(cartItems)
                .map(i -> new Order.Item(i.shopItem.getId(), i.count, i.shopItem)).collect(Collectors.toList());
        return collect.toArray(new Order.Item[collect.size()]);
    }

    /**
     * Turns order items back into OrderItems from the same id, count and cached shop item.
     */
    private static OrderItem[] mapParamToItem(Order.Item[] items) {
        List<OrderItem> collect = Stream.of(items)
                .map(item -> new OrderItem(item.id, item.count, item.shopItemCache)).collect(Collectors.toList());
        return collect.toArray(new OrderItem[collect.size()]);
    }

    /**
     * Sends each method field as a map with "title" and "value" keys. The list order follows
     * HashMap iteration, not the on-screen order.
     */
    private List<Map<String, String>> fieldsMapToFieldsList() {
        return Stream.of(deliveryInfo.entrySet()).map(e -> {
            Map<String, String> s = new HashMap<>();
            s.put("title", e.getKey());
            s.put("value", e.getValue());
            return s;
        }).collect(Collectors.toList());
    }

    /**
     * Reads the stored delivery-fields JSON, parsed by Gson as a generic object and cast to a map
     * of maps.
     */
    private Optional<Map<String, Map<String, String>>> getDeliveryFields(String methodId) {
        return keyValueStorage.get(KeyType.deliveryFields)
                .map(json -> (Map<String, Map<String, String>>) gson.fromJson(json, Object.class));
    }

    /**
     * The cast requires the host activity to be MainDashboardActivity.
     */
    private void setCartIconVisibility(int visibility) {
        MainDashboardActivity activity = (MainDashboardActivity) getContext();
        activity.getIActionBar().getView(MainMenu.cart).setVisibility(visibility);
    }

    /**
     * Underlines the agreement text and opens the conditions on tap.
     */
    private void setText() {
        agreeTextView.setText(SpannableUtils.underlineString(getString(R.string.agree_conditions)));
        agreeTextView.setOnClickListener(new ConditionsOnClickListener());
    }

    /**
     * Resets the payment choice and its label. Calling getCards with no type hides the card
     * button, the card label and the code input.
     */
    private void clearPaymentType() {
        selectedPaymentType = null;
        paymentTypeTextView.setVisibility(View.GONE);
        paymentTypeButton.setText(getString(R.string.payment_type));
        getCards();
    }

    /**
     * Hides the agreement text when the view drops below 90% of its first measured height.
     */
    @Override
    public void onGlobalLayout() {
        if (view != null) {
            // The first height seen becomes the baseline for every later comparison.
            if (viewHeight < 0) {
                viewHeight = view.getHeight();
            }
            // hide the agreement text while the keyboard shrinks the view
            if (view.getHeight() < viewHeight * 0.9) {
                // For example, with a baseline of 1000, a height of 850 is below 900, so the text
                // is hidden; at 950 it is shown again.
                agreeTextView.setVisibility(View.GONE);
            } else {
                agreeTextView.setVisibility(View.VISIBLE);
            }
        }
    }

}
