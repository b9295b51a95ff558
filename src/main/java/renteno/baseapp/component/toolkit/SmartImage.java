/*
 * Loads a remote image into a scene2d Image, showing a default drawable until the download
 * succeeds. loadUrl stores the address and sends a GET request with this object as the listener,
 * and each redirect response repeats the request against the Location header. A success decodes
 * the body into a texture on the render thread and swaps it in. An error status puts the default
 * back. The one texture it holds is disposed when the next one replaces it.
 */
package renteno.baseapp.component.toolkit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Logger;

/**
 * Smart class for loading an image from a URL.
 * It will first display the default drawable until and actual URL is loaded.
 */
public class SmartImage extends Image implements Net.HttpResponseListener {

    private static final Logger LOGGER = new Logger(SmartImage.class.getSimpleName(),Logger.DEBUG);

    // Variable to store the loaded texture for disposal purpose.
    private Texture loadedTexture;
    /**
     * Updated on every redirect, so the error logs name the last address tried rather than the
     * first.
     */
    private String url;
    private Drawable defaultDrawable;

    public SmartImage(String url, Drawable defaultDrawable) {
        super(defaultDrawable);
        this.defaultDrawable = defaultDrawable;
        loadUrl(url);
    }

    public SmartImage(Drawable defaultDrawable) {
        super(defaultDrawable);
        this.defaultDrawable = defaultDrawable;
    }

    /**
     * Each call starts a new request, and the response that arrives last decides which image is
     * shown.
     */
    public void loadUrl(String url) {
        this.url = url;
        doRequest();
    }

    /**
     * Only swaps the drawable back and leaves loadedTexture alive, so a later successful load
     * still disposes it.
     */
    public void reset() {
        setDrawable(defaultDrawable);
    }

    private void doRequest() {
        Net.HttpRequest httpRequest = new HttpRequestBuilder()
                .newRequest()
                .method(Net.HttpMethods.GET)
                .url(url)
                .timeout(3000)
                .build();
        Gdx.net.sendHttpRequest(httpRequest, this);
    }

    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        // The body is read before the status is checked, so it is available to the success branch
        // below.
        final byte[] rawImageBytes = httpResponse.getResult();
        int status = httpResponse.getStatus().getStatusCode();
        // Only 301 and 302 count as redirects; any other non-2xx status, such as 304, is treated
        // as a failure.
        if (status == 302 || status == 301) {
            // we're being redirected
            url = httpResponse.getHeader("Location");
            doRequest();
        } else if (status / 100 != 2) {
            LOGGER.error("(" + status + ") Failed downloading: " + url);
            // This callback can run off the render thread, so the drawable is changed inside a
            // posted runnable.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    reset();
                }
            });
        } else {
            // Pixmap and Texture need the GL context, so decoding is posted to the render thread
            // instead of running in this callback.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    Pixmap pixmap = new Pixmap(rawImageBytes, 0, rawImageBytes.length);
                    Texture texture = new Texture(pixmap);
                    // The texture keeps its own copy on the GPU, so the pixmap can be freed
                    // straight away.
                    pixmap.dispose();
                    // Dispose the old one if exists.
                    if (loadedTexture != null) {
                        loadedTexture.dispose();
                    }
                    loadedTexture = texture;
                    setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
                }
            });
        }
    }

    @Override
    public void failed(Throwable t) {
        // Unlike an error status, a network failure leaves the current drawable in place.
        LOGGER.error("NetError downloading: " + url, t);
    }

    @Override
    public void cancelled() {

    }
}
