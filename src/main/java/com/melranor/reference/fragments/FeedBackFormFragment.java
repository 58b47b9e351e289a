/*
 * Loads a feedback form by id and builds one controller per field into a vertical container, then
 * submits the answers keyed by field id. Each controller reports its latest value and validity
 * through the shared listener. notifyDataChanged enables the confirm button only when every
 * required field has reported valid. The calls run in this order: onCreate reads formId,
 * onCreateView inflates the view and starts with an inactive button, and onStart fetches the form
 * once and builds the UI. Load and send errors show a dialog whose retry repeats the request and
 * whose cancel pops the fragment.
 */
package com.melranor.reference.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.melranor.new_api.Api;
import com.melranor.new_api.Handler;
import com.melranor.new_api.methodParameters.ConfirmFormParam;
import com.melranor.new_api.models.MelranorError;
import com.melranor.new_api.models.feedback.Field;
import com.melranor.new_api.models.feedback.Form;
import com.melranor.new_api.models.feedback.FormConfirm;
import com.melranor.reference.R;
import com.melranor.reference.utils.BundleUtils;
import com.melranor.reference.utils.Dialogs;
import com.melranor.reference.views.feed_back.ControllerFactory;
import com.melranor.reference.views.feed_back.FactoryImplimentaiton;
import com.melranor.reference.views.feed_back.IFeedBackFieldController;

import java.util.HashMap;
import java.util.Map;

public class FeedBackFormFragment extends BasicContentFragment {
    /**
     * Read from the arguments in onCreate, where getInstance stored it.
     */
    protected String formId;
    private LinearLayout linearLayout;
    private ControllerFactory factory = new FactoryImplimentaiton();
    /**
     * Latest validity reported for each field; fields that never reported are absent.
     */
    private HashMap<Field, Boolean> correct = new HashMap<>();
    /**
     * Latest value for each field; only fields that reported something are sent.
     */
    private HashMap<Field, Object> answers = new HashMap<>();
    private View progressView;
    private Button confirmButton;
    /**
     * Every change a field reports replaces its previous value and validity, then re-evaluates the
     * button.
     */
    private IFeedBackFieldController.Listener listener = (data, field, correct) -> {
        answers.put(field, data);
        FeedBackFormFragment.this.correct.put(field, correct);
        notifyDataChanged();
    };

    private void notifyDataChanged() {
        // Counts required fields whose latest report is valid and compares the count with all
        // required fields. With 3 required fields and reports of true, true and false, 2 ≠ 3 and
        // the button stays inactive. A form with no required fields gives 0 == 0, which is ready.
        boolean isReady = Stream.of(form.fields).filter(f -> f.required && correct.containsKey(f)).map(correct::get).filter(b -> b).count() == getRequiredCount();
        // The listener can fire only after the view exists, but this guards the case where the
        // button is not yet created.
        if (confirmButton != null) {
            setButtonActive(isReady);
        }
    }

    /**
     * Clickability follows the state at once; alpha animates only when it would change, to 1 when
     * active and to 0.3 when inactive.
     */
    private void setButtonActive(boolean active) {
        confirmButton.setClickable(active);
        if (active && confirmButton.getAlpha() != 1f) {
            confirmButton.animate().alpha(1);
        } else if (!active && !(confirmButton.getAlpha() < 1f)) {
            confirmButton.animate().alpha(0.3f);
        }
    }

    private int getRequiredCount() {
        return (int) Stream.of(form.fields).filter(f -> f.required).count();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.form_title);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feedback_fragment, container, false);
        progressView = view.findViewById(R.id.progress_view);
        linearLayout = (LinearLayout) view.findViewById(R.id.fields);
        confirmButton = (Button) view.findViewById(R.id.feedback_confirmButton);
        progressView.setVisibility(View.VISIBLE);
        // Disabling stops a second submit while a request is in flight; the error handlers
        // re-enable it.
        confirmButton.setOnClickListener(v -> {
            sendAnswer();
            confirmButton.setEnabled(false);
        });
        // Starts inactive, behind the progress view, until the form is loaded and built. Set after
        // the click listener, which makes the button clickable.
        setButtonActive(false);
        return view;
    }

    private void sendAnswer() {
        // Hides the keyboard so the progress view and dialogs are not covered.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(confirmButton.getWindowToken(), 0);
        progressView.setVisibility(View.VISIBLE);
        // Turns the Field-keyed answers into a map from field id to value for the request.
        Map<String, Object> map = Stream.of(answers.entrySet()).
                map(s -> new Pair<>(s.getKey().id, s.getValue())).
                collect(Collectors.toMap(value -> value.first, value -> value.second));
        Api.getInstance().postForm(formId, map).
                invoke(new Handler<ConfirmFormParam, FormConfirm>() {
                    @Override
                    public void onResult(FormConfirm formConfirm) {
                        progressView.setVisibility(View.GONE);
                        // On success the button stays disabled, and closing the dialog pops the
                        // fragment.
                        Dialogs.showExitScreenDialog(getContext(), () -> getFragmentManager().popBackStack(), getString(R.string.form_sent), formConfirm.userMessage);
                    }

                    @Override
                    public void onBadArgument(MelranorError error, ConfirmFormParam param) {
                        // Retry resends the current answers, and re-enabling the button lets the
                        // user edit and send again instead.
                        Dialogs.showNetworkErrorDialog(getContext(), error.description, () -> sendAnswer(), () -> getFragmentManager().popBackStack());
                        confirmButton.setEnabled(true);
                    }

                    @Override
                    public void onException(Exception e) {
                        Dialogs.showNetworkErrorDialog(getContext(), e.getLocalizedMessage(), () -> sendAnswer(), () -> getFragmentManager().popBackStack());
                        confirmButton.setEnabled(true);
                    }
                });

    }

    /**
     * Stays null until getForm succeeds. notifyDataChanged and getRequiredCount dereference it.
     */
    private Form form;

    @Override
    public void onStart() {
        super.onStart();
        updateTask();
    }

    private void updateTask() {
        // The form is fetched only once; a later onStart reuses it.
        if (form == null) {
            Api.getInstance().getForm(formId).invoke(new Handler<String, Form>() {
                @Override
                public void onResult(Form form) {
                    FeedBackFormFragment.this.form = form;
                    buildUi();
                }

                @Override
                public void onBadArgument(MelranorError error, String s) {
                    Dialogs.showNetworkErrorDialog(getContext(), error.description, () -> updateTask(), () -> getFragmentManager().popBackStack());
                }

                @Override
                public void onException(Exception e) {
                    Dialogs.showNetworkErrorDialog(getContext(), e.getLocalizedMessage(), () -> updateTask(), () -> getFragmentManager().popBackStack());
                }
            });
        } else if (progressView.getVisibility() == View.VISIBLE) {
            buildUi();
        }
    }

    private void buildUi() {
        Stream.of(form.fields).forEach(f -> {
            // Fields the factory cannot build return null and are skipped. Because such fields
            // never report, a required one keeps the button inactive.
            IFeedBackFieldController controller = factory.build(f);
            if (controller != null) {
                handleField(controller, linearLayout);
            }
        });
        // The form's own title replaces the default only when it is non-empty.
        if (form.title != null && !form.title.isEmpty()) {
            setTitle(form.title);
        }
        // Hiding the progress view marks the UI as built, which updateTask checks on later onStart
        // calls.
        progressView.setVisibility(View.GONE);
    }

    /**
     * Type parameters tie the controller's data type to its field type. The shared listener is
     * attached before the controller is asked for its view, with the parent's context and the
     * parent.
     */
    private <Data, T extends Field<Data>> void handleField(IFeedBackFieldController<Data, T> controller, ViewGroup parent) {
        controller.setListener(listener);
        controller.getView(parent.getContext(), parent);
    }

    /**
     * Stores formId with BundleUtils so that onCreate can read it back by type after recreation.
     */
    public static FeedBackFormFragment getInstance(String formId) {
        FeedBackFormFragment fragment = new FeedBackFormFragment();
        Bundle bundle = BundleUtils.toBundle(new Bundle(), formId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        formId=BundleUtils.fromBundle(getArguments(),String.class);
    }
}
