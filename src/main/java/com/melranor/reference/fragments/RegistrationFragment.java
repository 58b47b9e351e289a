/*
 * Builds the sign-up screen from field definitions returned by the cabinet API. Each definition
 * becomes a typed input whose layout is tagged with its SignUpField, and the list of these layouts
 * drives validation, request building and the mapping of server errors back to fields. A
 * successful registration stores the access token, then either goes back or replaces the screen
 * with the profile, depending on the creation argument. Subscriptions live in one
 * CompositeSubscription that is cleared with each view, and a global layout listener hides the
 * bottom texts while the scroll area shrinks.
 */
package com.melranor.reference.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.melranor.cabinet_api.CabinetApi;
import com.melranor.cabinet_api.models.error.CabinetError;
import com.melranor.cabinet_api.models.response.CabinetResponse;
import com.melranor.cabinet_api.models.response.RegistrationResponse;
import com.melranor.cabinet_api.models.response.SignUpField;
import com.melranor.cabinet_api.models.response.SignUpFieldsResponse;
import com.melranor.reference.R;
import com.melranor.reference.ReferenceApplication;
import com.melranor.reference.Screens;
import com.melranor.reference.anotations.NeedInternetAccess;
import com.melranor.reference.utils.CheckOutUtils;
import com.melranor.reference.utils.ShopDataStorage;
import com.melranor.reference.utils.statistics_new.Events;
import com.melranor.reference.utils.statistics_new.OpenPageEvents;
import com.melranor.reference.utils.storage.AppIdProvider;
import com.melranor.reference.utils.text.ConditionsOnClickListener;
import com.melranor.reference.utils.text.ErrorRemoveOnFocusChangeListener;
import com.melranor.reference.utils.text.SpannableUtils;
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

@NeedInternetAccess
public class RegistrationFragment extends InjectAbstractFragment implements ViewTreeObserver.OnGlobalLayoutListener {
	/**
	 * Last fetched field definitions. While this is null, createRegistrationForm does nothing. It
	 * outlives the view, so a recreated view shows the last form at once while a new request runs.
	 */
	List<SignUpField> signUpFields;
	/**
	 * Input layouts in the same order as signUpFields; each one carries its SignUpField as its
	 * tag.
	 */
	List<TextInputLayout> layoutFields = new ArrayList<>();
	/**
	 * Filled by checkInput with field id mapped to entered value, then sent with the registration
	 * request. It is cleared on every check, so a failed check leaves it empty.
	 */
	HashMap<String, String> registrationRequestParams = new HashMap<>();
	/**
	 * -1 means not yet measured. The value comes from the first layout pass and is kept for the
	 * fragment's life, because onDestroyView doesn't reset it.
	 */
	private int scrollHeight = -1;

	private Router router;

	@BindView(R.id.singup_fiels_linear_layout) LinearLayout signUpFieldsLinearLayout;
	@BindView(R.id.personal_data_text_view) TextView personalDataTextView;
	@BindView(R.id.sign_in_button) Button signInButton;
	@BindView(R.id.sing_up_button) Button signUpButton;
	@BindView(R.id.progress_view) View progressView;
	@BindView(R.id.scrollView2) ScrollView scrollView;
	private ViewTreeObserver viewTreeObserver;

	private static final String ARG_GO_TO_PREV_SCREEN = "go to prev screen";
	private CompositeSubscription compositeSubscription;

	/**
	 * Read from the arguments. true makes success exit and the sign-in link open login as a new
	 * screen; false replaces this screen with the profile and unwinds back to login.
	 */
	private boolean goToPreviousScreen = false;

	/**
	 * Builds the arguments that newInstance expects; onCreate reads them back under the same key.
	 */
	public static Bundle fragmentBundle(boolean goToPreviousScreen) {
		Bundle bundle = new Bundle();
		bundle.putBoolean(ARG_GO_TO_PREV_SCREEN, goToPreviousScreen);
		return bundle;
	}

	public static RegistrationFragment newInstance(Bundle args) {
		RegistrationFragment fragment = new RegistrationFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per fragment. clear() in onDestroyView leaves it able to accept the
		// subscriptions of the next view.
		compositeSubscription = new CompositeSubscription();
		router = ReferenceApplication.getInstance().getRouter();
		if (getArguments() != null) {
			// Missing arguments leave the flag false.
			goToPreviousScreen = getArguments().getBoolean(ARG_GO_TO_PREV_SCREEN);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Logged on every start, so coming back to the screen counts as another open.
		Events.get(getActivity()).navigation().onPageOpen(OpenPageEvents.registration.name());
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The spinner stays up until a form has been built.
		setLoadingVisibility(true);
		setText();
		// Rebuilds the form at once when signUpFields survives from an earlier view; on first
		// creation it does nothing.
		createRegistrationForm();

		// The app id is set on the shared API instance before any request is made.
		CabinetApi.getInstance().setAppId(AppIdProvider.getAppId(getContext()).get());

		// A null response becomes an ERROR response, as a failed request already is, so onNext
		// shows its error.
		Observable<CabinetResponse<SignUpFieldsResponse>> registrationFields = CabinetApi
				.getInstance()
				.getRegistrationFields()
				.map(Optional::of)
				.onErrorReturn(e -> Optional.of(new CabinetResponse<>(new CabinetError(CabinetResponse.ResponseStatus.ERROR, e.getLocalizedMessage()))))
				.map(Optional::get)
				.share()
				.replay(1)
				.refCount();

		// With a single subscriber, replay(1).refCount() starts the request on subscribe and drops
		// it when compositeSubscription is cleared.
		Subscription subscription =
				registrationFields
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Subscriber<CabinetResponse<SignUpFieldsResponse>>() {
							@Override
							public void onCompleted() {
							}

							@Override
							public void onError(Throwable e) {
								// Upstream failures are already turned into responses, so this
								// handles only failures raised after that point.
								showError(e.getMessage());
							}

							@Override
							public void onNext(CabinetResponse<SignUpFieldsResponse> cabinetResponse) {
								Optional<List<SignUpField>> fieldList = Optional.ofNullable(cabinetResponse.getData())
										.map(SignUpFieldsResponse::getFields);
								// Missing data and a missing field list both count as failure and
								// show the response's error text.
								if (fieldList.isPresent()) {
									signUpFields = fieldList.get();
									// A new list replaces the whole form and hides the spinner.
									createRegistrationForm();
								} else {
									showError(cabinetResponse.getError());
								}
							}
						});
		compositeSubscription.add(subscription);


		viewTreeObserver = scrollView.getViewTreeObserver();
		if (viewTreeObserver.isAlive()) {
			// The listener is removed again in onDestroyView.
			viewTreeObserver.addOnGlobalLayoutListener(this);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		compositeSubscription.clear();
		// The observer captured earlier may no longer be alive, and a dead ViewTreeObserver throws
		// on removal, hence the isAlive check.
		if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
			viewTreeObserver.removeOnGlobalLayoutListener(this);
		}
	}

	@Override
	public int getLayoutRes() {
		return R.layout.fragment_registration_;
	}

	@Override
	public String getTitle() {
		return getString(R.string.sign_up);
	}

	@OnClick(R.id.sing_up_button)
	protected void registrationClick() {
		// Nothing is sent unless every field passes. A passing check also fills
		// registrationRequestParams.
		if (checkInput()) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
			// null when no push token is stored, and it is passed on as is.
			String pushToken = preferences.getString("pushToken", null);
			String regionId = ShopDataStorage.getRegionId();

			Observable<CabinetResponse<RegistrationResponse>> register = CabinetApi.getInstance()
					.registerInCabinet(registrationRequestParams, pushToken, regionId, null, null)
					.map(response -> {
						// A null response becomes an exception here, so onErrorReturn turns it
						// into an ERROR response like any failed request.
						if (response == null) throw new NullPointerException("Empty response");
						return response;
					})
					.onErrorReturn(e -> new CabinetResponse<>(new CabinetError(CabinetResponse.ResponseStatus.ERROR, e.getLocalizedMessage())))
					.share();


			// The request runs on io and the handlers run on the main thread, because they touch
			// views and the router.
			Subscription subscription = register
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<CabinetResponse<RegistrationResponse>>() {
						@Override
						public void onCompleted() {
						}

						@Override
						public void onError(Throwable e) {
							Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onNext(CabinetResponse<RegistrationResponse> response) {
							// Success stores the access token before navigating. Field errors go to
							// their fields; any other error, with or without data, is shown.
							if (!response.hasError()) {
								CabinetApi.getInstance().getAccessTokenHolder().
										setAccessToken(response.getData().getAccessToken());
								if (goToPreviousScreen) {
									// exit returns to the screen that opened registration;
									// otherwise the profile screen takes this screen's place.
									router.exit();
								} else {
									router.replaceScreen(Screens.PROFILE_SCREEN);
								}
							} else if (response.hasError() && response.getData() != null && response.getData().getErrors() != null) {
								setErrors(response.getData().getErrors());
							} else {
								showError(response.getError());
							}
						}
					});
			compositeSubscription.add(subscription);
		}
	}

	@OnClick(R.id.sign_in_button)
	protected void signInClick() {
		// With the flag set, login opens as a new screen with its own flag false. Otherwise the
		// chain unwinds to the login screen already below.
		if (goToPreviousScreen) {
			router.navigateTo(Screens.LOGIN_SCREEN, LoginFragment.fragmentBundle(false));
		} else {
			router.backTo(Screens.LOGIN_SCREEN);
		}
	}

	/**
	 * Unlike the profile screen's dialog, OK only closes it and the form stays.
	 */
	private void showError(String err) {
		new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
				.setTitle(getString(R.string.error))
				.setMessage(err)
				.setPositiveButton(getString(R.string.ok), (dialogInterface, which) -> dialogInterface.dismiss())
				.show();
	}

	/**
	 * Rebuilds the whole form, clearing the views and layoutFields together so that their order
	 * always matches signUpFields. For example, EMAIL, PASSWORD and an unlisted type give MAIL,
	 * PASSWORD and TEXT inputs.
	 */
	private void createRegistrationForm() {
		if (signUpFields != null) {
			signUpFieldsLinearLayout.removeAllViews();
			layoutFields.clear();

			for (SignUpField field : signUpFields) {
				TextInputUtils.Type type;
				switch (field.getType()) {
					case PASSWORD:
						type = TextInputUtils.Type.PASSWORD;
						break;
					case PHONE:
						type = TextInputUtils.Type.PHONE;
						break;
					case EMAIL:
						type = TextInputUtils.Type.MAIL;
						break;
					default:
						type = TextInputUtils.Type.TEXT;
				}
				// first is the view added to the container; second is the input layout later read
				// for values and errors.
				Pair<View, TextInputLayout> pair = TextInputUtils.makeInput(getContext(), type, field.getTitle());
				TextInputLayout textInputLayout = pair.second;
				if (textInputLayout.getEditText() != null) {
					// Focus changes on the field clear the error it shows.
					textInputLayout.getEditText().setOnFocusChangeListener(new ErrorRemoveOnFocusChangeListener(textInputLayout));
				}
				// The tag is read back by checkInput and setErrors to find the field's id and
				// rules.
				textInputLayout.setTag(field);
				layoutFields.add(textInputLayout);
				signUpFieldsLinearLayout.addView(pair.first);
			}
			// The spinner is hidden only when a form was actually built.
			setLoadingVisibility(false);
		}
	}

	private boolean checkInput() {
		registrationRequestParams.clear();
		// allMatch stops at the first incorrect field, so later fields are not checked and show no
		// error. For example, with three fields where the second is wrong, the first passes, the
		// second shows its error and the third is skipped.
		boolean isInputCorrect =
				Stream.of(layoutFields)
						.map(value -> CheckOutUtils.checkFieldAndShowErrorIfIncorrect(value, (SignUpField) value.getTag(), scrollView,
								TextInputUtils.getStringFromLayout(value, true)))
						.allMatch(value -> value);

		if (isInputCorrect) {
			// Keys are the SignUpField ids taken from the tags; values are read with the same call
			// the check used.
			Map<String, String> map =
					Stream.of(layoutFields).collect(Collectors.toMap(value -> ((SignUpField) value.getTag()).getId(),
							value -> TextInputUtils.getStringFromLayout(value, true)));
			registrationRequestParams.putAll(map);
			return true;
		}
		return false;
	}

	/**
	 * For each field, the first error with a matching field id is shown and focused, and fields
	 * without a match keep their current error. A null list removes the errors from every field.
	 */
	void setErrors(@Nullable List<RegistrationResponse.Error> errors) {
		for (int i = 0; i < layoutFields.size(); i++) {
			TextInputLayout fieldView = layoutFields.get(i);
			SignUpField field = (SignUpField) fieldView.getTag();
			if (errors != null) {
				for (int j = 0; j < errors.size(); j++) {
					if (errors.get(j).getFieldId().equals(field.getId())) {
						String error = errors.get(j).getErrorMessage();
						CheckOutUtils.setErrorAndFocus(fieldView, scrollView, error);
						break;
					}
				}
			} else {
				CheckOutUtils.removeError(fieldView);
			}
		}
	}

	/**
	 * true hides the field container and shows the progress view; false reverses both.
	 */
	void setLoadingVisibility(boolean isLoading) {
		if (isLoading) {
			signUpFieldsLinearLayout.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		} else {
			progressView.setVisibility(View.GONE);
			signUpFieldsLinearLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each text joins its two strings with the given separator (a space for the sign-in link, a
	 * line break for the terms) and makes the second part bold and underlined.
	 */
	private void setText() {
		Spannable text = SpannableUtils.stringWithSecondBoldUnderlinePart(getString(R.string.have_account), getString(R.string.log_in), ' ');
		signInButton.setText(text);

		text = SpannableUtils.stringWithSecondBoldUnderlinePart(getString(R.string.by_pressing), getString(R.string.terms), '\n');
		personalDataTextView.setText(text);
		personalDataTextView.setOnClickListener(new ConditionsOnClickListener());
	}

	/**
	 * The sign-in link and the terms text are always shown or hidden together.
	 */
	private void setVisibility(int visibility) {
		signInButton.setVisibility(visibility);
		personalDataTextView.setVisibility(visibility);
	}

	@Override
	public void onGlobalLayout() {
		if (scrollView != null) {
			// The first measured height becomes the baseline for every later layout pass.
			if (scrollHeight < 0) {
				scrollHeight = scrollView.getHeight();
			}

			// Hide the bottom views while the scroll area is shrunk (e.g. by the soft keyboard)
			if (scrollView.getHeight() < scrollHeight * 0.9) {
				// With a baseline of 1000 px the threshold is 900, so a height of 600 hides the
				// views and 950 shows them again.
				setVisibility(View.GONE);
			} else {
				setVisibility(View.VISIBLE);
			}
		}
	}
}
