/*
 * Shows a screen with one button that opens an app's page in a store. It first tries the store's
 * own app, and if that launch throws, it opens the same web link with whatever app handles it. The
 * button uses the shared typeface from FontManager.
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

public class IncreaseFollowersFragment extends Fragment {

    Button getAppButton;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.increase_followers, container, false);


        getAppButton = (Button) view.findViewById(R.id.increase_like_getAppFromBazaar);


        getAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try
                {
                    Intent intent  = new Intent(Intent.ACTION_VIEW , Uri.parse("https://cafebazaar.ir/app/com.example.followers/?l=fa"));
                    // Limiting the intent to the store app's package makes startActivity throw
                    // when that app is not installed, and the throw moves control to the catch
                    // block.
                    intent.setPackage("com.farsitel.bazaar");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(intent);

                }
                catch (Exception e){

                    // store app missing: open the page without restricting the package
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://cafebazaar.ir/app/com.example.followers/?l=fa"));
                    startActivity(intent);

                }

            }
        });

        getAppButton.setTypeface(FontManager.getInstance(getContext()).getTypeface());




        return view;
    }
}
