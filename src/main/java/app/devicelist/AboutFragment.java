/*
 * Shows the about screen and makes two views open store listings: the button opens this app's own
 * listing, and the banner opens a second, fixed listing. Each click first tries the store app's
 * market URI. If no store app is installed, it falls back to the same listing as a web URL through
 * openUrl.
 */
package app.devicelist;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dravero.easyanyrouteradmin192.R;

public class AboutFragment extends Fragment {
    public Button storePageButton;

    public ImageView proBanner;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts a view intent only when resolveActivity finds an activity that can handle it, so an
     * unhandled URL is silently ignored instead of throwing.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        Context context = getContext();
        context.getSharedPreferences("routeradmin", Context.MODE_PRIVATE);


         storePageButton = (Button) view.findViewById(R.id.storepage);

         proBanner = (ImageView)view.findViewById(R.id.pro_banner);
        storePageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                // With no app registered for the market scheme, startActivity throws
                // ActivityNotFoundException, and the catch then opens the web page for the same
                // package id.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName())));

            } catch (ActivityNotFoundException anfe) {
                openUrl(getContext(), "https://play.google.com/store/apps/details?id=" + getContext().getPackageName());
            }

            }
        });

        // The banner uses the same market-then-web fallback, but with a fixed package id instead
        // of this app's own.
        proBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.anyrouteradminPro")));

                } catch (ActivityNotFoundException anfe) {
                    openUrl(getContext(), "https://play.google.com/store/apps/details?id=com.example.anyrouteradminPro");
                }
            }
        });

        return view;
    }




}
