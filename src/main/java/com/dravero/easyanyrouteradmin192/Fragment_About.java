package com.dravero.easyanyrouteradmin192;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public class Fragment_About extends Fragment {

    public SharedPreferences preferences;
    Button storeButton ;
    ImageView proBanner;


    /**
     * Checks resolveActivity first, so a device with nothing able to open the URL does nothing
     * instead of throwing ActivityNotFoundException.
     */
    public static void openUrl(Context context,String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (browserIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(browserIntent);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);



        preferences = requireContext().getSharedPreferences("routeradmin",Context.MODE_PRIVATE);
        storeButton = (Button) rootView.findViewById(R.id.storepage);
        proBanner = (ImageView) rootView.findViewById(R.id.pro_banner);



        storeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The listing id comes from the runtime package name, so it always matches the
                    // installed package.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + requireContext().getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    openUrl(requireContext(),"https://play.google.com/store/apps/details?id=" +
                            getContext().getPackageName());
                }
            }
        });


        //Pro banner clicklistener
        proBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Same pattern as the store button, but with a fixed package id that does not
                    // depend on this app's own package.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.example.proapp")));
                } catch (ActivityNotFoundException anfe) {
                    openUrl(requireContext(),"https://play.google.com/store/apps/details?id=com.example.proapp");
                }
            }
        });



        return rootView;
    }




    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
