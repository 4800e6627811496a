/*
 * Shows one button that opens an app's store page, first in the store app by package, then in any
 * handler for the same web address.
 */
package zenvevia.hadi.instaplus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

public class GetAppFromBazaarFragment extends Fragment {

    Button getAppButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.increase_like, container, false);
        getAppButton = (Button) view.findViewById(R.id.increase_like_getAppFromBazaar);
        getAppButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                 try {
                 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://cafebazaar.ir/app/com.example.likestan/?l=fa"));
                // Setting the package restricts the intent to the store app; if it is missing,
                // startActivity throws and the catch retries the same URI with no package, so a
                // browser can open it. CLEAR_TOP is set only on this first attempt.
                intent.setPackage("com.farsitel.bazaar");
                 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                 startActivity(intent);
                 } catch (Exception e) {
                 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://cafebazaar.ir/app/com.example.likestan/?l=fa"));
                 startActivity(intent);
                 }
            }
        });
        // The button uses the typeface held by FontManager's shared instance.
        getAppButton.setTypeface(FontManager.getInstance(getContext()).getTypeface());
        return view;
    }
}
