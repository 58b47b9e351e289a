/*
 * Shows a shop item's HTML description in a WebView inside a product-details section and sizes it
 * once the page finishes loading. fillContentWrapper inflates the layout, binds the views and
 * passes the description to setText, which installs a WebViewClient and loads the HTML. When
 * loading completes, onPageFinished hides the spinner and passes the measured height to
 * onPageLoaded, which either shrinks the view to fit or reveals a show-more control. Link taps are
 * routed through check and the phone and email providers, while the lifecycle callbacks forward
 * pause and resume to the WebView and release it on destroy.
 */
package com.melranor.reference.productPage;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melranor.client.models.Action;
import com.melranor.client.models.ActionType;
import com.melranor.client.models.ShopItem;
import com.melranor.reference.R;
import com.melranor.reference.ReferenceApplication;
import com.melranor.reference.activity.MainDashboardActivity;
import com.melranor.reference.utils.FragmentActionHandler;
import com.melranor.reference.utils.ImageUtils;
import com.melranor.reference.utils.check_providers.CheckProvider;
import com.melranor.reference.utils.check_providers.EmailCheckProvider;
import com.melranor.reference.utils.check_providers.PhoneCheckProvider;

import java.util.ArrayList;
import java.util.List;

public class WebViewDescriptionDetails extends ProductDetailsBase implements DetailsFactory.DetailsLifeCycle {
    private WebView webView;
    private ProgressBar progressBar;
    private TextView showMoreButton;
    private ViewGroup webViewWrapper;
    /**
     * Converts 150 dp to pixels. Content shorter than this is shown in full, and taller content
     * keeps the layout height and gets a show-more control.
     */
    private final int DP150 = ImageUtils.convertToPx(activity, 150);
    private boolean isSowFull;
    /**
     * This list is static, so it is shared by every instance. Each constructor call appends one
     * phone provider and one email provider, and check walks the whole list in order.
     */
    private static List<CheckProvider> checkProviders = new ArrayList<>();

    public WebViewDescriptionDetails(MainDashboardActivity context, ShopItem shopItem) {
        super(context, DetailsType.DESCRIPTION, shopItem);
        checkProviders.add(new PhoneCheckProvider());
        checkProviders.add(new EmailCheckProvider());
    }

    @Override
    protected View fillContentWrapper(LayoutInflater inflater, ViewGroup contentWrapper) {
        View result = inflater.inflate(R.layout.fragment_product_details_html, contentWrapper, true);

        webView = (WebView) result.findViewById(R.id.fragment_product_description_text);
        showMoreButton = (TextView) result.findViewById(R.id.show_more);
        progressBar = (ProgressBar) result.findViewById(R.id.progress_html);
        webViewWrapper = (ViewGroup) result.findViewById(R.id.webViewWrapper);

        // This must run after the views are bound, because setText and its callbacks use webView,
        // progressBar and showMoreButton.
        setText(shopItem.getDescription().get());
        return result;
    }

    private void onPageLoaded(int contentSize, final String text) {
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        // For example, if DP150 is 450 px and the content measures 300 px, the height becomes 300.
        // If the content measures 600 px, the height is left unchanged and the button is shown.
        if (contentSize < DP150) {
            params.height = contentSize;
            webView.setLayoutParams(params);
        } else {
            showMoreButton.setVisibility(View.VISIBLE);
            showMoreButton.setOnClickListener(view -> {
                // Opens the full HTML captured from setText as a separate action, titled with the
                // shop item's title.
                FragmentActionHandler.doAction(activity, new Action(ActionType.DO_OPEN_HTML_CONTENT, text, shopItem.title));
            });
        }
    }

    private void setText(final String text) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onDestroy sets webView to null, so this guard skips callbacks that arrive after
                // teardown.
                if (webView != null) {
                    progressBar.setVisibility(View.GONE);
                    // Takes the larger of the rendered content height and the view's current
                    // height.
                    int contentSize = Math.max(webView.getContentHeight(), webView.getHeight());
                    // Sizing happens only when the page is fully loaded and a nonzero size was
                    // measured. Otherwise the view keeps its layout height and the button stays
                    // hidden.
                    if (webView.getProgress() == 100 && contentSize != 0) {
                        onPageLoaded(contentSize, text);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (webView != null) {
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                }
            }

            // Returning true stops the WebView from navigating to the URL itself. Both overloads
            // delegate to check.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return check(url, view);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return check(request.getUrl().toString(), view);
            }
        });

        webView.setWebChromeClient(ReferenceApplication.getInstance().client);

        // Uses a hardware layer on KitKat and newer and a software layer on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webView.loadDataWithBaseURL("", text, "text/html", "utf-8", "");
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.clearHistory();
            // Loads a blank page after the chrome client and history are cleared, then drops the
            // reference so the client callbacks stop acting.
            webView.loadUrl("about:blank");
            webView = null;
        }
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * The first provider that accepts the URL handles it. The page is then reloaded and true is
     * returned to cancel navigation, while false lets the WebView load the URL.
     */
    private boolean check(String url, WebView webView) {
        for (CheckProvider provider : checkProviders) {
            if (provider.check(url, activity)) {
                webView.reload();
                return true;
            }
        }
        return false;
    }

}
