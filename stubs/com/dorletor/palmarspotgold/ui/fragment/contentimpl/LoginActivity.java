/*
 * Opens MainActivity at once if a login token is stored; otherwise its button saves a token and
 * user JSON built from the typed account, then opens MainActivity.
 */
package com.dorletor.palmarspotgold.ui.fragment.contentimpl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorletor.palmarspotgold.App;
import com.google.gson.Gson;

/**
 * Stand-in for the product's sign-in, a service that is not rebuilt here. A blank account signs in
 * with the default login; any other account with a token of its own. No password is asked.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(App.getLoginToken())) {
            openMain();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText account = new EditText(this);
        account.setHint("账号");
        Button login = new Button(this);
        login.setText("登录");
        layout.addView(account);
        layout.addView(login);
        setContentView(layout);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userid = account.getText().toString().trim();
                String token = userid.isEmpty() ? "GYQH_1514736000000_GYQH_DEFAULT" : "GYQH_" + userid;
                App.saveUserInfo(token, "{\"json\":[{\"userid\":" + new Gson().toJson(userid)
                        + ",\"kaihusign\":0,\"baseinfo\":{\"emergency\":\"\",\"specialtype\":0}}]}");
                openMain();
            }
        });
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
