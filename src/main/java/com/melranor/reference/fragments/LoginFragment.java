/*
 * Runs the login screen. It checks that the two text inputs are not empty, then sends the login,
 * password, stored push token, region id and any saved delivery phone and email to the cabinet
 * API. On success it stores the returned access token and either leaves the screen or replaces it
 * with the profile screen, depending on a flag read from the arguments in onCreate. The login
 * button is made unclickable while a request is pending, and is made clickable again on a
 * transport error or when the server-error dialog's OK is tapped. Every request subscription goes
 * into one CompositeSubscription, which is unsubscribed in onDestroy.
 */
package com.melranor.reference.fragments;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Optional;
import com.melranor.cabinet_api.CabinetApi;
import com.melranor.cabinet_api.models.response.CabinetResponse;
import com.melranor.cabinet_api.models.response.CabinetTokenResponse;
import com.melranor.config.common.Config;
import com.melranor.config.prototype_models.ApplicationDataModel;
import com.melranor.new_api.KeyType;
import com.melranor.new_api.KeyValueStorage;
import com.melranor.reference.R;
import com.melranor.reference.ReferenceApplication;
import com.melranor.reference.utils.CheckOutUtils;
import com.melranor.reference.utils.ShopDataStorage;
import com.melranor.reference.utils.statistics_new.Events;
import com.melranor.reference.utils.statistics_new.OpenPageEvents;
import com.melranor.reference.utils.storage.AppIdProvider;
import com.melranor.reference.utils.text.ErrorRemoveOnFocusChangeListener;
import com.melranor.reference.utils.text.SpannableUtils;

import java.util.Map;

import ru.terrakok.cicerone.Router;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginFragment extends InjectAbstractFragment {
    /**
     * Bundle key for the boolean written by fragmentBundle and read back in onCreate.
     */
    private static final String ARG_GO_TO_PREV_SCREEN = "go to prev screen";

    /**
     * When true, a successful login calls router.exit() instead of showing the profile; it stays
     * false if the fragment has no arguments.
     */
    private boolean goToPreviousScreen = false;

    @BindView(R.id.go_to_registration_button)
    Button registrationButton;

    @BindView(R.id.password_text_input_layout)
    TextInputLayout passwordTextInputLayout;

    @BindView(R.id.forgot_password_button)
    Button forgotPasswordButton;

    @BindView(R.id.email_text_input_layout)
    TextInputLayout mailTextInputLayout;

    @BindView(R.id.log_in_button)
    Button logInButton;

    private Router router;
    private CompositeSubscription compositeSubscription;

    /**
     * Example: newInstance(fragmentBundle(true)) gives a login screen that returns to the previous
     * screen after logging in.
     */
    public static Bundle fragmentBundle(boolean goToPreviousScreen) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_GO_TO_PREV_SCREEN, goToPreviousScreen);
        return bundle;
    }

    public static LoginFragment newInstance(Bundle bundle) {
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built without newInstance, so the flag keeps its
        // default of false.
        if (getArguments() != null) {
            goToPreviousScreen = getArguments().getBoolean(ARG_GO_TO_PREV_SCREEN);
        }
        // Created here rather than with the view, so it lives until onDestroy; once it is
        // unsubscribed, RxJava unsubscribes anything added to it afterwards at once.
        compositeSubscription = new CompositeSubscription();
        router = ReferenceApplication.getInstance().getRouter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTextToButtons();
        checkRecoveryPasswordExistence();
        // Each watcher re-validates its field after every edit, so clearing a field shows its hint
        // string as an error straight away.
        mailTextInputLayout.getEditText().addTextChangedListener(new BaseTextWatcher(mailTextInputLayout,
                getString(R.string.login_input_hint)));
        passwordTextInputLayout.getEditText().addTextChangedListener(new BaseTextWatcher(passwordTextInputLayout,
                getString(R.string.password_input_hint)));
        mailTextInputLayout.getEditText().setOnFocusChangeListener(new ErrorRemoveOnFocusChangeListener
                (mailTextInputLayout));
        passwordTextInputLayout.getEditText().setOnFocusChangeListener(new ErrorRemoveOnFocusChangeListener
                (passwordTextInputLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops delivery of any pending login result, so no callback touches views or the router
        // after destruction.
        compositeSubscription.unsubscribe();
    }

    @Override
    public String getTitle() {
        return getString(R.string.log_in);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_login_;
    }

    @OnClick(R.id.go_to_registration_button)
    protected void goToRegistrationFragment(View view) {
        router.navigateTo(RegistrationFragment.class.getCanonicalName(),
                RegistrationFragment.fragmentBundle(false));
    }

    @OnClick(R.id.forgot_password_button)
    protected void goToPasswordRecoveryFragment(View view) {
        router.navigateTo(PasswordRecoveryFragment.class.getCanonicalName());
    }

    @OnClick(R.id.log_in_button)
    protected void logIn(View view) {
        // Nothing is sent unless both fields are non-empty; see checkInput for the order of the
        // checks.
        if (checkInput()) {
            // Blocks a second request while one is pending; only onError and the OK button of the
            // error dialog make it clickable again.
            logInButton.setClickable(false);
            // The push token is null if none was ever stored, and it is passed on as null.
            String pushToken = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pushToken", null);
            String regionId = ShopDataStorage.getRegionId();

            // Phone and email stay null when no delivery info is saved or when the map lacks those
            // keys.
            Optional<Map<String, String>> savedFields = KeyValueStorage.getInstance(getContext()).getMap(KeyType.deliveryInfo);
            String savedPhone = null;
            String savedEmail = null;
            if (savedFields.isPresent()) {
                savedPhone = savedFields.get().get("phone");
                savedEmail = savedFields.get().get("email");
            }

            // The shared API instance needs the app id before the request; Optional.get() throws
            // if no id is available.
            CabinetApi.getInstance().setAppId(AppIdProvider.getAppId(getContext()).get());

            // share() lets any number of subscribers use one upstream request instead of each
            // starting its own.
            Observable<CabinetResponse<CabinetTokenResponse>> logIn = CabinetApi.getInstance().logInCabinet(
                    getLoginText(),
                    getPasswordText(),
                    pushToken,
                    regionId,
                    savedPhone,
                    savedEmail)
                    .share();

            // Results are moved to the main thread because the callbacks touch views, show toasts
            // and navigate.
            Subscription subscription = logIn
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CabinetResponse<CabinetTokenResponse>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Transport-level failures only show a toast with the exception
                            // message and re-enable the button.
                            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            logInButton.setClickable(true);
                        }

                        @Override
                        public void onNext(CabinetResponse<CabinetTokenResponse> cabinetResponse) {
                            // A response that carries a server error shows the dialog, and the
                            // button stays unclickable until its OK is tapped.
                            if (cabinetResponse.hasError()) {
                                showError(cabinetResponse.getError());
                            } else {
                                CabinetApi.getInstance().getAccessTokenHolder().setAccessToken(cabinetResponse.getData().getAccessToken());
                                // replaceScreen swaps this screen for the profile, so going back
                                // does not land on the login form again.
                                if (goToPreviousScreen) {
                                    router.exit();
                                } else {
                                    router.replaceScreen(ProfileFragment.class.getCanonicalName());
                                }

                            }
                        }
                    });
            compositeSubscription.add(subscription);

        }
    }

    /**
     * Shows the server's error text in a dialog; the login button is re-enabled only through the
     * positive button.
     */
    private void showError(String err) {
        new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.login_failed))
                .setMessage(err)
                .setPositiveButton(getString(R.string.ok),
                        (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            logInButton.setClickable(true);
                        }).show();
    }

    /**
     * TextUtils.isEmpty treats both null and length zero as empty. A value of "   " passes,
     * because no trimming is done. The error text shown is the field's own hint string.
     */
    private boolean checkInput(Editable s, TextInputLayout textInputLayout, String errorInput) {
        if (TextUtils.isEmpty(s)) {
            CheckOutUtils.setErrorAndFocus(textInputLayout, null, errorInput);
            return false;
        } else {
            CheckOutUtils.removeError(textInputLayout);
            return true;
        }
    }

    private boolean checkInput() {
        // && stops early, so the password is checked and marked only when the login field is
        // non-empty.
        return checkInput(mailTextInputLayout.getEditText().getEditableText(),
                mailTextInputLayout, getString(R.string.login_input_hint))
                && checkInput(passwordTextInputLayout.getEditText().getEditableText(),
                passwordTextInputLayout, getString(R.string.password_input_hint));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs a page-open event on every onStart, so coming back to this screen counts again.
        Events.get(getActivity()).navigation().onPageOpen(OpenPageEvents.login.name());
    }

    /**
     * устанавливаем текст для кнопок
     */
    private void setTextToButtons() {
        // Joins the two strings with a space and styles the second part bold and underlined, for
        // example "<no_account> <sign_up>".
        Spannable text = SpannableUtils.stringWithSecondBoldUnderlinePart(
                getString(R.string.no_account), getString(R.string.sign_up), ' ');
        registrationButton.setText(text);
    }

    private String getLoginText() {
        // Falls back to "" when the EditText or its text is null; the text is sent exactly as
        // typed, without trimming.
        return mailTextInputLayout.getEditText() != null && mailTextInputLayout.getEditText().getText() != null
                ? mailTextInputLayout.getEditText().getText().toString() : "";
    }

    private String getPasswordText() {
        return passwordTextInputLayout.getEditText() != null && passwordTextInputLayout.getEditText().getText() != null
                ? passwordTextInputLayout.getEditText().getText().toString() : "";
    }

    /**
     * Проверка есть ли url для полей восстановления пароля
     */
    private void checkRecoveryPasswordExistence() {
        // If the profile API config is absent, ifPresent does nothing and the button keeps the
        // visibility set in the layout.
        Optional<ApplicationDataModel.ProfileApiStrings> apiStrings = Config.get().getApplicationData().getProfileApi();
        apiStrings.ifPresent(profile -> {
            // Both URLs must be non-null to offer recovery; if either one is missing, the button
            // is removed from the layout with GONE.
            if (profile.resetPasswordUrl != null && profile.getResetPasswordFieldsUrl != null) {
                forgotPasswordButton.setVisibility(View.VISIBLE);
                forgotPasswordButton.setText(SpannableUtils.underlineString(getString(R.string.forgot_password)));
            } else {
                forgotPasswordButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Re-runs the empty check for one input layout after each edit, using the error text it was
     * given.
     */
    private class BaseTextWatcher implements TextWatcher {

        private TextInputLayout layout;
        private String error;

        public BaseTextWatcher(TextInputLayout textInputLayout, String errorInput) {
            this.layout = textInputLayout;
            this.error = errorInput;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // afterTextChanged also fires for programmatic text changes, so setting text from code
            // re-validates the field as well.
            checkInput(s, layout, error);
        }
    }
}
