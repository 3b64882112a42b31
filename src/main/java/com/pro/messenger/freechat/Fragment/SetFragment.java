/*
 * Backs a settings screen with a privacy link row, a feedback email row, a fixed version label and
 * a switch for a persistent notification. The switch image follows NotificationHelper's stored
 * flag, which is on by default. A tap shows or cancels the notification, swaps the image and
 * stores the opposite flag. The fragment itself is the click listener for the privacy and feedback
 * rows.
 */
package com.pro.messenger.freechat.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pro.messenger.freechat.R;
import com.pro.messenger.freechat.activities.ProApplication;
import com.pro.messenger.freechat.data.NotificationHelper;

public class SetFragment extends Fragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_about, null, false);
        setupViews(root);
        return root;
    }

    private void setupViews(View root) {
        root.findViewById(R.id.rl_privacy).setOnClickListener(this);
        root.findViewById(R.id.rl_feedback).setOnClickListener(this);
        TextView versionNumber = (TextView) root.findViewById(R.id.tv_verson_number);
        // The version text is fixed here rather than read from the package.
        versionNumber.setText("1.0.6");

        final ImageView notificationSwitch = (ImageView) root.findViewById(R.id.notification_switch);

        // Default shared preferences belong to the app, so the application context and the view's
        // context read the same flag.
        notificationSwitch.setImageResource(NotificationHelper.getInstance().isEnabled(ProApplication.appContext)?R.mipmap.switch_on:R.mipmap.switch_off);
        notificationSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read before anything changes, and the notification, the image and
                // the stored flag all follow its negation. E.g. stored true cancels the
                // notification, shows switch_off and stores false.
                boolean isEnable=NotificationHelper.getInstance().isEnabled(ProApplication.appContext);
                if(!isEnable){
                    NotificationHelper.getInstance().show(v.getContext());
                }else{
                    NotificationHelper.getInstance().cancel(v.getContext());
                }
                notificationSwitch.setImageResource(isEnable?R.mipmap.switch_off:R.mipmap.switch_on);
                NotificationHelper.getInstance().setEnabled(v.getContext(),!isEnable);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_privacy:
                try {
                    // If no app can open the link, startActivity throws, and the catch keeps the
                    // screen alive.
                    Intent privacy = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/"));
                    startActivity(privacy);
                    System.gc();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.rl_feedback:
                final Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.putExtra(android.content.Intent.EXTRA_EMAIL, "feedback@mail.example");
                i.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                i.putExtra(android.content.Intent.EXTRA_CC, new String[]{"feedback@mail.example"});
                // Extras are keyed by name, so this array replaces the string put above.
                // EXTRA_EMAIL and EXTRA_CC are read as String arrays.
                i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                i.putExtra(android.content.Intent.EXTRA_TEXT, "");
                // The message/rfc822 type limits the chooser to apps that handle email.
                i.setType("message/rfc822");
                final Intent chooser = Intent.createChooser(i, getString(R.string.please_chose_the_email));
                startActivity(chooser);
                break;
        }
    }
}
