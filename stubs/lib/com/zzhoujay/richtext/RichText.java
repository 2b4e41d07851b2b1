// Stand-in for RichText (com.zzhoujay.richtext), not served on Maven Central: only the members this app calls.
package com.zzhoujay.richtext;

import android.text.Html;
import android.widget.TextView;

/** Shows HTML in a TextView through android's Html.fromHtml (images are not loaded). */
public class RichText {

    private final String html;

    private RichText(String html) {
        this.html = html == null ? "" : html;
    }

    public static RichText fromHtml(String html) {
        return new RichText(html);
    }

    @SuppressWarnings("deprecation")
    public RichText into(TextView textView) {
        textView.setText(Html.fromHtml(html));
        return this;
    }
}
