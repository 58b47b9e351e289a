/*
 * Runs the password recovery screen. The form is built from field definitions fetched from the
 * cabinet API. While the list loads, a progress view is shown; once the request completes, one
 * text input is created per field, tagged with its SignUpField definition. On send, every input
 * must be non-empty, and the values, keyed by field id, plus the push token and region id are
 * posted. The reply then becomes a message dialog, per-field errors or a toast. The screen goes
 * back to login when no fields arrive or after an OK-status message is acknowledged.
 */
package com.melranor.reference.fragments;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.melranor.cabinet_api.CabinetApi;
import com.melranor.cabinet_api.models.error.CabinetError;
import com.melranor.cabinet_api.models.response.CabinetResponse;
import com.melranor.cabinet_api.models.response.MessageResponseData;
import com.melranor.cabinet_api.models.response.SignUpField;
import com.melranor.cabinet_api.models.response.SignUpFieldsResponse;
import com.melranor.reference.R;
import com.melranor.reference.ReferenceApplication;
import com.melranor.reference.Screens;
import com.melranor.reference.utils.CheckOutUtils;
import com.melranor.reference.utils.ShopDataStorage;
import com.melranor.reference.utils.storage.AppIdProvider;
import com.melranor.reference.utils.text.ErrorRemoveOnFocusChangeListener;
import com.melranor.reference.utils.text.TextInputUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.terrakok.cicerone.Router;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PasswordRecoveryFragment extends InjectAbstractFragment {
    @BindView(R.id.send_button)
    Button sendButton;

    @BindView(R.id.recovery_fields_layout)
    LinearLayout recoveryFieldsLayout;

    @BindView(R.id.progress_view)
    View progressView;

    @BindView(R.id.recovery_scroll_view)
    ScrollView scrollView;

    /**
     * Holds the inputs in the same order as recoveryFields; each tag holds its SignUpField, which
     * prepareParamsToSend and setErrorToField read.
     */
    private final List<TextInputLayout> inputLayouts = new ArrayList<>();
    /**
     * Stays null until onNext delivers a field list; a null value at completion sends the user
     * back to login.
     */
    private List<SignUpField> recoveryFields;
    private CompositeSubscription compositeSubscription;
    /**
     * Reused for every send and cleared at the start of prepareParamsToSend, so values from a
     * previous attempt do not remain.
     */
    private final HashMap<String, String> params = new HashMap<>();
    private Router router;

    public PasswordRecoveryFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.router = ReferenceApplication.getInstance().getRouter();
        this.compositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The progress view stays up until createRecoveryForm hides it.
        this.setLoadingVisibility(true);
        // The app id must be set on the shared API before the request; Optional.get() throws if
        // none is available.
        CabinetApi.getInstance().setAppId(AppIdProvider.getAppId(this.getContext()).get());
        Observable<CabinetResponse<SignUpFieldsResponse>> observable = CabinetApi.getInstance().getRecoveryFields();
        // The request runs on the io scheduler and its results arrive on the main thread, where
        // the form views are built.
        Subscription subscription = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CabinetResponse<SignUpFieldsResponse>>() {
            public void onCompleted() {
                // The form is built only at completion; if several items arrive, the last non-null
                // list is the one used.
                PasswordRecoveryFragment.this.createRecoveryForm();
            }

            // By the Rx contract onCompleted does not follow onError, so no form is built in this
            // case.
            public void onError(Throwable e) {
                PasswordRecoveryFragment.this.showErrorToast(e.getMessage());
            }

            public void onNext(CabinetResponse<SignUpFieldsResponse> cabinetResponse) {
                // A response with null data or a null field list leaves recoveryFields unchanged.
                Optional<List<SignUpField>> fieldList = Optional.ofNullable(cabinetResponse.getData()).map(SignUpFieldsResponse::getFields);
                if (fieldList.isPresent()) {
                    PasswordRecoveryFragment.this.recoveryFields = fieldList.get();
                }

            }

        });
        this.compositeSubscription.add(subscription);
    }

    public void onDestroyView() {
        super.onDestroyView();
        // clear() rather than unsubscribe() keeps the composite usable, so a recreated view can
        // add new subscriptions to it.
        this.compositeSubscription.clear();
    }

    @OnClick({R.id.send_button})
    protected void recoveryClick() {
        if (this.checkInput()) {
            this.prepareParamsToSend();
            // A null response becomes an exception, and onErrorReturn turns any failure into an
            // ERROR-status response. Failures therefore reach onNext, not onError.
            Observable<CabinetResponse<MessageResponseData>> recovery = CabinetApi.getInstance().recoverPassword(this.params).map((response) -> {
                if (response == null) {
                    throw new NullPointerException("Empty response");
                } else {
                    return response;
                }
            }).onErrorReturn((e) -> new CabinetResponse<>(new CabinetError(CabinetResponse.ResponseStatus.ERROR, e.getLocalizedMessage())));
            // There is no subscribeOn here, so the thread of the request itself is set by
            // recoverPassword.
            Subscription subscription = recovery.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CabinetResponse<MessageResponseData>>() {
                public void onCompleted() {
                }

                public void onError(Throwable e) {
                    PasswordRecoveryFragment.this.showErrorToast(e.getMessage());
                }

                public void onNext(CabinetResponse<MessageResponseData> response) {
                    // A message goes to a dialog, and only an OK status leads back to login. A
                    // response without a message is treated as per-field errors, and one without
                    // data (a failure) shows its error as a toast.
                    if (response.getData() != null) {
                        if (response.getData().getMessage() != null) {
                            boolean isOk = response.getType() == CabinetResponse.ResponseStatus.OK;
                            PasswordRecoveryFragment.this.showMessageDialog(response.getData().getMessage(), isOk);
                        } else {
                            PasswordRecoveryFragment.this.setErrorToField(response.getData().getErrors());
                        }
                    } else {
                        PasswordRecoveryFragment.this.showErrorToast(response.getError());
                    }

                }

            });
            this.compositeSubscription.add(subscription);
        }
    }

    public int getLayoutRes() {
        return R.layout.fragment_password_recovery;
    }

    public String getTitle() {
        return this.getString(R.string.password_recovery);
    }

    private void createRecoveryForm() {
        if (this.recoveryFields == null) {
            // Returns to the login screen when no field definitions were received.
            this.router.backTo(Screens.LOGIN_SCREEN);
        } else {
            // Clearing both the views and the list keeps them in step if the form is built again.
            this.recoveryFieldsLayout.removeAllViews();
            this.inputLayouts.clear();

            for (SignUpField field : this.recoveryFields) {
                TextInputUtils.Type type;
                // The field type chooses the input type: PHONE maps to PHONE, EMAIL to MAIL, and
                // anything else to TEXT.
                switch (field.getType()) {
                    case PHONE:
                        type = TextInputUtils.Type.PHONE;
                        break;
                    case EMAIL:
                        type = TextInputUtils.Type.MAIL;
                        break;
                    default:
                        type = TextInputUtils.Type.TEXT;
                }

                Pair<View, TextInputLayout> pair = TextInputUtils.makeInput(this.getContext(), type, field.getTitle());
                TextInputLayout textInputLayout = pair.second;
                if (textInputLayout.getEditText() != null) {
                    ErrorRemoveOnFocusChangeListener listener = new ErrorRemoveOnFocusChangeListener(textInputLayout);
                    textInputLayout.getEditText().setOnFocusChangeListener(listener);
                    // The same listener serves both as the focus listener and as the text watcher.
                    textInputLayout.getEditText().addTextChangedListener(listener);
                }

                // The tag links the input to its definition, so its field id can be found later.
                textInputLayout.setTag(field);
                this.inputLayouts.add(textInputLayout);
                this.recoveryFieldsLayout.addView(pair.first);
            }

            this.setLoadingVisibility(false);
        }
    }

    private boolean checkInput() {
        // Each input's trimmed-or-raw text, as returned by getStringFromLayout(value, true), goes
        // to checkForEmptyContent, which is also given the scroll view; every result must be true.
        return Stream.of(this.inputLayouts).map((value) ->
                CheckOutUtils.checkForEmptyContent(value, this.scrollView, TextInputUtils.getStringFromLayout(value, true))).allMatch((value) ->
                value);
    }

    private void prepareParamsToSend() {
        this.params.clear();
        Map<String, String> map = Stream.of(this.inputLayouts).collect(Collectors.toMap(value ->
                        ((SignUpField) value.getTag()).getId(), (value) ->
                TextInputUtils.getStringFromLayout(value, true)));
        this.params.putAll(map);
        String pushToken = PreferenceManager.getDefaultSharedPreferences(this.getContext()).getString("pushToken", null);
        String regionId = ShopDataStorage.getRegionId();
        // These put calls come after putAll, so a field whose id is "pushToken" or "regionId" is
        // overwritten; HashMap keeps a null push token as a null value.
        this.params.put("pushToken", pushToken);
        this.params.put("regionId", regionId);
    }

    private void showErrorToast(String error) {
        Toast.makeText(this.getContext(), error, Toast.LENGTH_SHORT).show();
    }

    private void setErrorToField(List<MessageResponseData.ResponseErrors> errorsList) {
        // For each error, the first input whose field id equals the error's field id is marked;
        // errors for ids that match no input are ignored.
        Stream.of(errorsList).forEach((error) -> {
            Optional<TextInputLayout> layout = Stream.of(this.inputLayouts).filter((value) -> {
                SignUpField signUpField = (SignUpField) value.getTag();
                return signUpField.getId().equals(error.getFieldId());
            }).findFirst();
            if (layout.isPresent()) {
                CheckOutUtils.setErrorAndFocus(layout.get(), this.scrollView, error.getErrorMessage());
            }

        });
    }

    private void showMessageDialog(String message, boolean isOk) {
        (new AlertDialog.Builder(this.getContext(), R.style.AppCompatAlertDialogStyle)).setMessage(message).setPositiveButton(this.getString(R.string.ok), (dialogInterface, which) -> {
            if (isOk) {
                this.router.backTo(Screens.LOGIN_SCREEN);
            }

        }).show();
    }

    /**
     * Shows either the progress view or the fields, never both.
     */
    void setLoadingVisibility(boolean isLoading) {
        if (isLoading) {
            this.recoveryFieldsLayout.setVisibility(View.GONE);
            this.progressView.setVisibility(View.VISIBLE);
        } else {
            this.progressView.setVisibility(View.GONE);
            this.recoveryFieldsLayout.setVisibility(View.VISIBLE);
        }

    }
}
