/*
 * Shows a borderless update prompt whose two buttons share one click handler. The update button
 * opens the app's store page through a VIEW intent limited to one store package, and the close
 * button dismisses the dialog. Building the view also sends a screen-view hit to the analytics
 * tracker held by the application object, so every time the dialog's view is created it is
 * counted.
 */
package zenvevia.hadi.instaplus;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AppUpdateDialog
        extends DialogFragment
        implements View.OnClickListener {
    Tracker tracker;

    public AppUpdateDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.update_dialog, viewGroup, false);
        // Taps outside the dialog do not dismiss it.
        this.getDialog().setCanceledOnTouchOutside(false);
        // Color 0 is fully transparent, so the theme's dialog frame is hidden and only the
        // inflated layout's own drawing shows.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Button updateButton = (Button) view.findViewById(R.id.button_update);
        updateButton.setOnClickListener(this);
        updateButton.setTypeface(FontManager.getInstance(this.getContext()).getTypeface());
        Button closeButton = (Button) view.findViewById(R.id.button_close);
        closeButton.setOnClickListener(this);
        closeButton.setTypeface(FontManager.getInstance(this.getContext()).getTypeface());
        // The activity's Application must be an app instance, or this cast throws before the
        // screen hit is sent.
        this.tracker = ((app) this.getActivity().getApplication()).getTracker();
        this.tracker.setScreenName("آپدیت");
        this.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set in onCreate so the no-title style is in place when the dialog is built, before
        // onCreateView runs.
        this.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Every id except close enters this block; only the update id acts, and any other id
        // returns without dismissing.
        if (id != R.id.button_close) {
            if (id == R.id.button_update) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("http://cafebazaar.ir/app/com.example.instaplus/?l=fa"));
                    // With the package fixed, startActivity throws when that package is not
                    // installed, and the catch turns this into a long toast (duration 1).
                    intent.setPackage("com.farsitel.bazaar");
                    this.startActivity(intent);
                }
                catch (Exception exception) {
                    Toast.makeText(this.getContext(), "برنامه بازار یافت نشد", 1).show();
                }
            }
            return;
        }
        this.dismiss();
    }
}
