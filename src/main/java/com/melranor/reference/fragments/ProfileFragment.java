/*
 * Shows the signed-in user's profile. When the view is created it shows a spinner and requests the
 * profile off the main thread, then fills the name, email, phone and optional bonus fields on the
 * main thread. The response type chooses the path: OK fills the screen and caches the profile in
 * ShopDataStorage, NEED_AUTH runs the same log-out as the button, and ERROR or a failed request
 * opens a dialog that leads to the login screen. The router is taken once in onCreate, and the
 * profile subscription is kept so that onDestroyView can drop it.
 */
package com.melranor.reference.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melranor.cabinet_api.CabinetApi;
import com.melranor.cabinet_api.models.error.CabinetError;
import com.melranor.cabinet_api.models.response.CabinetEmptyResponse;
import com.melranor.cabinet_api.models.response.CabinetProfileResponse;
import com.melranor.cabinet_api.models.response.CabinetResponse;
import com.melranor.reference.R;
import com.melranor.reference.ReferenceApplication;
import com.melranor.reference.Screens;
import com.melranor.reference.utils.FragmentUtils;
import com.melranor.reference.utils.ShopDataStorage;

import ru.terrakok.cicerone.Router;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfileFragment extends InjectAbstractFragment {
	@BindView(R.id.cabinet_profile_name_label) TextView tvNameLabel;
	@BindView(R.id.cabinet_profile_email_label) TextView tvEmailLabel;
	@BindView(R.id.cabinet_profile_phone_label) TextView tvPhoneLabel;
	@BindView(R.id.tv_bonuses_label) TextView tvBonusesLabel;
	@BindView(R.id.cabinet_profile_name) TextView userName;
	@BindView(R.id.cabinet_profile_email) TextView userEmail;
	@BindView(R.id.cabinet_profile_phone) TextView userPhone;
	@BindView(R.id.tv_bonuses) TextView tvBonuses;
	@BindView(R.id.cabinet_log_out_btn) Button btnLogOut;
	@BindView(R.id.cabinet_show_orders_btn) Button showOrdersBtn;
	@BindView(R.id.cabinet_user_data_container) ScrollView scrollView;
	@BindView(R.id.cabinet_profile_spinner) View loadingIndicator;
	private Router router;
	/**
	 * Assigned in startProfileMaking on every view creation and unsubscribed in onDestroyView, so
	 * it is set before any view is destroyed.
	 */
	private Subscription profileLoading;

	@Override
	public int getLayoutRes() {
		return R.layout.fragment_profile;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		router = ReferenceApplication.getInstance().getRouter();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Alpha 104 of 255 draws the four labels at about 41% opacity of the theme's text colour.
		int textColor = ColorUtils.setAlphaComponent(ContextCompat.getColor(getContext(), R.color.text_on_background), 104);
		tvNameLabel.setTextColor(textColor);
		tvEmailLabel.setTextColor(textColor);
		tvPhoneLabel.setTextColor(textColor);
		tvBonusesLabel.setTextColor(textColor);

		// Closes any soft keyboard still open for this window before the profile appears.
		hideKeyboard(getActivity());
		// The spinner comes first, and the data container and log-out button stay hidden until an
		// OK response arrives.
		setLoading(true);
		startProfileMaking();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The answer for a left view is dropped.
		profileLoading.unsubscribe();
	}

	/**
	 * Uses the window token of the activity's content view, and does nothing when that view or the
	 * input method service is missing.
	 */
	public static void hideKeyboard(Activity activity) {
		View view = activity.findViewById(android.R.id.content);
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	private void startProfileMaking() {
		Observable<CabinetResponse<CabinetProfileResponse>> profileGetting = CabinetApi.getInstance().getUserProfile();

		// The request runs on the io scheduler, and every branch below runs on the main thread
		// because it touches views.
		profileLoading = profileGetting
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(profile -> {
					switch (profile.getType()) {
						case OK:
							userName.setText(profile.getData().getName());
							userEmail.setText(profile.getData().getEmail());
							userPhone.setText(profile.getData().getPhone());
							// The bonus value and its label are made visible only when a bonus is
							// present; otherwise they keep their layout visibility. For example,
							// an amount of 150.0 shows as "150.0".
							if(null!=profile.getData().getBonus()){
								tvBonuses.setText(Double.toString(profile.getData().getBonus().amount));
								tvBonuses.setVisibility(View.VISIBLE);
								tvBonusesLabel.setVisibility(View.VISIBLE);
							}
							// Content is revealed only on OK. The error paths leave the spinner
							// up, because their dialog leads away from this screen.
							setLoading(false);
							ShopDataStorage.getInstance().setProfileInfo(profile.getData());
							break;
						case NEED_AUTH:
							// An expired session takes the same path as the log-out button and
							// ends on the login screen.
							logOut();
							break;
						case ERROR:
							showError(profile.getError());
							break;
					}
				}, throwable -> {
					// Failures thrown by the request arrive here rather than as an ERROR response,
					// and both show the same dialog.
					showError(throwable.getMessage());
				});
	}

	/**
	 * Осуществляет выход из профиля и возвращает на экран входа в регистрационные данные
	 */
	@OnClick(R.id.cabinet_log_out_btn)
	public void logOut() {
		// Local session state is cleared only after the server answers, whatever status the answer
		// carries. A null answer is replaced by a non-null response so that doOnNext still runs.
		Observable<CabinetResponse<CabinetEmptyResponse>> loggingOut = CabinetApi.getInstance().logOut()
				.map(response -> response != null ? response : new CabinetResponse<CabinetEmptyResponse>(new CabinetError(CabinetResponse.ResponseStatus.OK, "Emtpy response")))
				.share();

		loggingOut.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(response -> {
					// The token is cleared and an empty profile is saved before navigating, so the
					// login screen starts with no stored session.
					CabinetApi.getInstance().getAccessTokenHolder().clearAccessToken();
					ShopDataStorage.getInstance().setProfileInfo(null);
					ShopDataStorage.getInstance().trySave();
					// Replacing the screen instead of pushing a new one keeps the profile off the
					// back stack.
					router.replaceScreen(Screens.LOGIN_SCREEN);
				})
				.subscribe();
	}

	/**
	 * Переходит на экран просмотра заказов пользователя
	 */
	@OnClick(R.id.cabinet_show_orders_btn)
	public void showUserOrders() {
		FragmentUtils.doOpenFragmentDependsOnInternetAccess(getActivity(), UserOrdersFragment.class, true);
	}

	/**
	 * OK both closes the dialog and replaces this screen with login. Dismissing the dialog another
	 * way, such as with the back key, leaves the screen as it is.
	 */
	private void showError(String err) {
		new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
				.setTitle(getString(R.string.error))
				.setMessage(err)
				.setPositiveButton(getString(R.string.ok), (dialogInterface, which) -> {
					dialogInterface.dismiss();
					router.replaceScreen(Screens.LOGIN_SCREEN);
				})
				.show();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public String getTitle() {
		return getString(R.string.personal_area_title);
	}

	/**
	 * true hides the data container and the log-out button and shows the spinner; false reverses
	 * all three.
	 */
	private void setLoading(boolean isLoading) {
		if (isLoading) {
			scrollView.setVisibility(View.GONE);
			btnLogOut.setVisibility(View.GONE);
			loadingIndicator.setVisibility(View.VISIBLE);
		} else {
			loadingIndicator.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			btnLogOut.setVisibility(View.VISIBLE);
		}
	}
}
