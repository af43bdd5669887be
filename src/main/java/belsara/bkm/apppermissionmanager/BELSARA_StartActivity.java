package belsara.bkm.apppermissionmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher. It records whether the Play Store installed this app, which the other screens
 * read before they request ads, and leads to the scan and to the privacy policy.
 */
public class BELSARA_StartActivity extends AppCompatActivity {

    public static boolean isfromplay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belsara_activity_start);

        isfromplay = "com.android.vending".equals(getPackageManager().getInstallerPackageName(getPackageName()));

        findViewById(R.id.scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BELSARA_StartActivity.this, BELSARA_MainActivity.class));
            }
        });

        findViewById(R.id.privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BELSARA_StartActivity.this, BELSARA_InfoActivity.class));
            }
        });
    }
}
