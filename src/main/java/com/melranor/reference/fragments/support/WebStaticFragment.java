/*
 * Shows one page in a WebView, taken from a url, an inline HTML string or a news article fetched
 * by id, and lets a list of check providers take over link taps. The static factories put these
 * sources into arguments, and onCreate copies them into fields through the setters; any saved
 * state then overwrites the url, content and title. loadContent picks one source per call. The
 * urlSetted and dataSetted flags stop a url or HTML string from loading twice until onPause clears
 * them, so each onResume loads again.
 */
package com.melranor.reference.fragments.support;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.melranor.client.models.Action;
import com.melranor.client.models.ActionType;
import com.melranor.reference.R;
import com.melranor.reference.ReferenceApplication;
import com.melranor.reference.activity.MainDashboardActivity;
import com.melranor.reference.fragments.BasicContentFragment;
import com.melranor.reference.models.UrlFormatter;
import com.melranor.reference.utils.FragmentActionHandler;
import com.melranor.reference.utils.check_providers.AuthenticationCheckProvider;
import com.melranor.reference.utils.check_providers.CheckProvider;
import com.melranor.reference.utils.check_providers.EmailCheckProvider;
import com.melranor.reference.utils.check_providers.PhoneCheckProvider;
import com.melranor.reference.utils.check_providers.RegistrationCheckProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WebStaticFragment extends BasicContentFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_HTML = "html";
    private static final String ARG_URL = "url";
    private static final String ARG_ID = "id";
    private static final String ARG_PROVIDER = "provider";
    private static final String ARG_MORE_URL = "showMoreUrl";
    /** Providers of this page only, filled in onCreate. */
    private List<CheckProvider> checkProviders = new ArrayList<>();
    /**
     * This stays empty unless the arguments carry a value, and it is never set to null, because
     * onCreateView calls isEmpty on it.
     */
    private String showMoreUrl = "";
    /**
     * Set only when the arguments carry a check provider; onResume and onStop use it to hide and
     * show the action bar buttons.
     */
    private boolean isInstanceToPay = false;

    /**
     * Builds the same arguments as getInstanceToUrl, for callers that create the fragment through
     * newInstance.
     */
    public static Bundle getBundleToUrl(String url, String pageTitle) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_URL, url);
        bundle.putSerializable(ARG_TITLE, pageTitle);
        return bundle;
    }

    public static WebStaticFragment newInstance(Bundle bundle) {
        WebStaticFragment webStaticFragment = new WebStaticFragment();
        webStaticFragment.setArguments(bundle);
        return webStaticFragment;
    }

    public static WebStaticFragment getInstanceToUrl(String url, String pageTitle) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_URL, url);
        bundle.putSerializable(ARG_TITLE, pageTitle);
        WebStaticFragment webStaticFragment = new WebStaticFragment();
        webStaticFragment.setArguments(bundle);
        return webStaticFragment;
    }

    public static WebStaticFragment getInstanceForContent(String htmlContent, String pageTitle) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_HTML, htmlContent);
        bundle.putSerializable(ARG_TITLE, pageTitle);
        WebStaticFragment webStaticFragment = new WebStaticFragment();
        webStaticFragment.setArguments(bundle);
        return webStaticFragment;
    }

    public static WebStaticFragment getInstanceForArticle(String articleId, String actionTitle) {
        // The empty show-more url keeps the button hidden.
        return getInstanceForArticle(articleId, actionTitle, "");
    }

    public static WebStaticFragment getInstanceForArticle(String articleId, String actionTitle, String showMoreUrl) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_ID, articleId);
        bundle.putSerializable(ARG_TITLE, actionTitle);
        bundle.putSerializable(ARG_MORE_URL, showMoreUrl);
        WebStaticFragment webStaticFragment = new WebStaticFragment();
        webStaticFragment.setArguments(bundle);
        return webStaticFragment;
    }

    /**
     * The provider is stored in the arguments as a Serializable, and onCreate appends it after the
     * four built-in providers, so it is checked last.
     */
    public static WebStaticFragment getInstanceToPay(String url, String pageTitle, CheckProvider checkProvider) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_URL, url);
        bundle.putSerializable(ARG_TITLE, pageTitle);
        bundle.putSerializable(ARG_PROVIDER, checkProvider);
        WebStaticFragment webStaticFragment = new WebStaticFragment();
        webStaticFragment.setArguments(bundle);
        return webStaticFragment;
    }

    /**
     * Clearing urlSetted lets loadContent load the new url. Before the view exists the value is
     * only stored, and it loads on the next onResume.
     */
    public void setUrl(String url) {
        urlSetted = false;
        this.url = url;
        Log.i("UrlTAG", "setUrl - URL: " + url);
        if (webView != null) {
            loadContent();
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        dataSetted = false;
        if (webView != null) {
            loadContent();
        }
    }

    /**
     * A title longer than 30 characters is cut to its first 30 and given "...", so a 40-character
     * title becomes 33 characters. The loadContent call does not reload a url or HTML that is
     * already loaded; it fetches the article again only when an article id is set.
     */
    public void setPageTitle(String pageTitle) {
        if (pageTitle.length() > 30) {
            StringBuilder sb = new StringBuilder(pageTitle);
            sb.delete(30, pageTitle.length());
            sb.append("...");
            this.pageTitle = sb.toString();
        } else {
            this.pageTitle = pageTitle;
        }

        if (webView != null) {
            loadContent();
        }
    }

    /**
     * There is no loaded flag for articles, so every loadContent call that reaches the article
     * branch fetches the article again.
     */
    public void setArticleId(String articleId) {
        this.articleId = articleId;
        if (webView != null) {
            loadContent();
        }
    }

    @Override
    protected View getContentView() {
        return webView;
    }

    @Override
    protected View getProgressView() {
        return progress;
    }

    @Override
    protected String getTitle() {
        // Without a title, a string resource is used instead.
        return pageTitle == null ? getString(R.string.information_title) : pageTitle;
    }

    private WebView webView;

    private String pageTitle;
    private String url;
    private String content;
    private String articleId;
    private boolean urlSetted;
    private boolean dataSetted;

    private View progress;
    /**
     * Holds this fragment so that check can reach its activity from inside the WebViewClient.
     */
    private Fragment fragment;
    /**
     * Holds the pending article fetch so that a newer fetch or onDestroy can unsubscribe it.
     */
    private Subscription articleLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = this;
        // The built-in providers are checked in this order, before any provider passed in the
        // arguments.
        checkProviders.add(new EmailCheckProvider());
        checkProviders.add(new PhoneCheckProvider());
        checkProviders.add(new RegistrationCheckProvider());
        checkProviders.add(new AuthenticationCheckProvider());
        Bundle args = getArguments();
        // These setters run before the view exists, so here they only store values; loading starts
        // in onResume.
        if (args.getString(ARG_URL) != null) {
            setUrl(args.getString(ARG_URL));
        }
        if (args.getString(ARG_TITLE) != null) {
            setPageTitle(args.getString(ARG_TITLE));
        }
        if (args.getString(ARG_HTML) != null) {
            setContent(args.getString(ARG_HTML));
        }
        if (args.getString(ARG_ID) != null) {
            setArticleId(args.getString(ARG_ID));
        }
        if (args.getString(ARG_MORE_URL) != null) {
            showMoreUrl = args.getString(ARG_MORE_URL);
        }
        if (args.getSerializable(ARG_PROVIDER) != null) {
            checkProviders.add((CheckProvider) args.getSerializable(ARG_PROVIDER));
            isInstanceToPay = true;
        }
        // Saved values take precedence over the arguments. Only the url, content and title are
        // restored, and the loaded flags stay false, so onResume loads the page again.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(ARG_URL)) {
                url = savedInstanceState.getString(ARG_URL);
            }
            if (savedInstanceState.containsKey("content")) {
                content = savedInstanceState.getString("content");
            }
            if (savedInstanceState.containsKey("pageTitle")) {
                pageTitle = savedInstanceState.getString("pageTitle");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A payment page hides the action bar buttons on every resume; onStop shows them again.
        if (isInstanceToPay && getActivity() instanceof MainDashboardActivity) {
            ((MainDashboardActivity) getActivity()).hideActionBarButtons();
        }
        // onPause cleared the loaded flags, so resuming reloads the current source.
        if (webView != null) {
            webView.onResume();
            loadContent();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null)
            webView.onPause();
        // With both flags cleared, the next onResume loads the url or HTML again.
        urlSetted = false;
        dataSetted = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isInstanceToPay) {
            if (getActivity() instanceof MainDashboardActivity) {
                ((MainDashboardActivity) getActivity()).showActionBarButtons();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(webView != null) {
            // Loading about:blank stops the current page, and nulling webView makes the setters
            // skip loading from then on.
            webView.clearHistory();
            webView.loadUrl("about:blank");
            webView = null;
        }

        if (articleLoading != null) {
            articleLoading.unsubscribe();
        }
    }

    View showMoreBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View res = inflater.inflate(R.layout.fragment_web_static, container, false);
        webView = (WebView)res.findViewById(R.id.webView);
        progress = res.findViewById(R.id.progress);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.setWebViewClient(new WebViewClient() {
            // Both overloads go through check; the platform calls the request form on API 24 and
            // above, and the string form on older releases.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return check(request.getUrl().toString(), view);
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return check(url, view);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });

        // The button is shown only when a show-more url was supplied, and a tap passes that url to
        // FragmentActionHandler as an OPEN_URL action.
        showMoreBtn = res.findViewById(R.id.showMoreWebViewBtn);
        showMoreBtn.setVisibility(!showMoreUrl.isEmpty() ? View.VISIBLE : View.GONE);

        if (!showMoreUrl.isEmpty()) {
            showMoreBtn.setOnClickListener(view -> FragmentActionHandler.doAction(getActivity(), new Action(ActionType.OPEN_URL, showMoreUrl), false));
        }

        return res;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones onCreate reads back. The article id is not saved here;
        // onCreate restores it from the arguments.
        super.onSaveInstanceState(outState);
        if (url != null)
            outState.putString(ARG_URL, url);
        if (content != null)
            outState.putString("content", content);
        if (pageTitle != null)
            outState.putString("pageTitle", pageTitle);
    }

    @Override
    public boolean onBackPressed() {
        // The WebView goes back only while it has history and is not on the starting url.
        // Returning false leaves the back press to the caller.
        if (webView.canGoBack()) {
            Log.i("UrlTAG", "webView.getUrl = " + webView.getUrl());
            if (!webView.getUrl().equals(url)) {
                webView.goBack();
                return true;
            }
        }
        return false;
    }

    /**
     * The first source that applies is used: a url not yet loaded, then HTML not yet loaded, then
     * the article id. PDF urls go through openPdf without the extra headers, and other urls are
     * rewritten by UrlFormatter and sent with additionalHeaders.
     */
    private void loadContent() {
        if (url != null && !urlSetted) {
            if(isPdf(url)) {
                openPdf(url);
            } else {
                UrlFormatter formatter = new UrlFormatter(url, getContext());
                webView.loadUrl(formatter.getUrl(), additionalHeaders());
            }
            urlSetted = true;
        } else if (content != null && !dataSetted) {
            dataSetted = true;
            webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
        } else {
            if (articleId != null) {
                // An earlier pending fetch is dropped, so onDestroy unsubscribes the only one left.
                if (articleLoading != null) articleLoading.unsubscribe();
                // The record is fetched on the io scheduler and loaded on the main thread. A
                // failure shows its message in a toast and loads nothing.
                articleLoading = Observable.fromCallable(() -> ReferenceApplication.getInstance().getExecutor().getNewsRecord(articleId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(body -> webView.loadDataWithBaseURL("", body, "text/html", "utf-8", "localhost/article"),
                                e -> Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show());
            }
        }
    }

    private boolean isPdf(String url) {
        // The substring may appear anywhere, so both "doc.pdf" and "doc.pdf?page=2" count as PDFs.
        return url.contains(".pdf");
    }

    // PDF files are shown through the Google Docs viewer
    private void openPdf(String url) {
        // Uri.encode escapes the whole url so that it fits as a single query parameter value.
        webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
    }

    // Returns true and reloads the page when one of the providers handles the url
    private boolean check(String url, WebView webView) {
        // The first provider that accepts the url, in list order, wins. Returning true tells the
        // WebView not to open that url itself.
        for (CheckProvider provider : checkProviders) {
            if (provider.check(url, fragment.getActivity())) {
                webView.reload();
                return true;
            }
        }
        return false;
    }

    private Map<String, String> additionalHeaders() {
        // This header map goes with every non-PDF url load.
        Map<String, String> map = new HashMap<>();
        map.put("HTTP_X_REQUESTED_WITH", "example_android");
        return map;
    }
}
