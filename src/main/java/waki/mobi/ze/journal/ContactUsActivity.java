/*
 * Runs the contact screen: it fills every label and the submit button with localized text from
 * Language, lets the shown address open an email app, and sends the form to the server. The submit
 * handler reads the four fields, checks them, and passes a sendContact call to HttpRequest with a
 * callback. Both callback paths end in showMessage, which opens an InfoDialog whose body says
 * whether the message went through. A successful send also clears the form.
 */
package waki.mobi.ze.journal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentManager;

import waki.mobi.ze.journal.api.ApiZeJournal;
import waki.mobi.ze.journal.api.HttpRequest;
import waki.mobi.ze.journal.api.ResponseModel;
import waki.mobi.ze.journal.api.ServiceGenerator;
import waki.mobi.ze.journal.fragments.InfoDialog;
import waki.mobi.ze.journal.utils.Language;
import waki.mobi.ze.journal.utils.Util;

public class ContactUsActivity extends AppCompatActivity {

    ImageView imgBack;
    TextView txtTitle;

    TextView lblDescEmail, lblDescForm, lblName, lblEmail, lblSubject, lblMessage, contactEmail;

    TextView txtName, txtEmail, txtSubject, txtMessage;

    AppCompatButton btnSubmit;

    HttpRequest httpRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us_layout);

        // Created before the listeners are set, because the submit handler uses this instance for
        // every request.
        httpRequest = new HttpRequest(this);

        txtTitle = findViewById(R.id.txtTitle);
        // Util.fromHtml is applied so that markup in the localized strings shows as formatting,
        // not as raw tags.
        txtTitle.setText(Util.fromHtml(Language.getString(this, Language.CONTACT_US)));
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lblDescEmail = findViewById(R.id.lblDescEmail);
        contactEmail = findViewById(R.id.contactEmail);
        lblDescForm = findViewById(R.id.lblDescForm);
        lblName = findViewById(R.id.lblName);
        lblEmail = findViewById(R.id.lblEmail);
        lblSubject = findViewById(R.id.lblSubject);
        lblMessage = findViewById(R.id.lblMessage);

        txtName = findViewById(R.id.txtName);
        txtEmail = findViewById(R.id.txtEmail);
        txtSubject = findViewById(R.id.txtSubject);
        txtMessage = findViewById(R.id.txtMessage);

        lblDescEmail.setText(Util.fromHtml(Language.getString(this, Language.CONTACT_US_EMAIL_DESCRIPTION)));
        contactEmail.setText(Util.fromHtml(Language.getString(this, Language.CONTACT_US_EMAIL)));
        lblDescForm.setText(Util.fromHtml(Language.getString(this, Language.CONTACT_US_FORM_DESCRIPTION)));
        lblName.setText(Util.fromHtml(Language.getString(this, Language.CONTACT_US_FORM_NAME)));
        lblEmail.setText(Util.fromHtml(Language.getString(this, Language.EMAIL_LABEL)));
        lblSubject.setText(Util.fromHtml(Language.getString(this, Language.CONTACT_US_FORM_SUBJECT)));
        lblMessage.setText(Util.fromHtml(Language.getString(this, Language.CONTACT_US_FORM_MESSAGE)));

        contactEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI limits the choice to apps that handle email; the
                // address is whatever text contactEmail currently shows.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto",contactEmail.getText().toString(), null));

                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{contactEmail.getText().toString()});
                // A chooser with a localized title is shown, so the user picks the mail app each
                // time.
                startActivity(Intent.createChooser(intent, Language.getString(ContactUsActivity.this, Language.CONTACT_US_EMAIL_INTENT)));

            }
        });

        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setText(Language.getString(this, Language.CONTACT_US_FORM_SUBMIT));


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read exactly as typed with no trimming, so a field that holds only
                // spaces still counts as filled.
                String name = txtName.getText().toString();
                String email = txtEmail.getText().toString();
                String subject = txtSubject.getText().toString();
                String message = txtMessage.getText().toString();
                // All four fields are required: any empty one shows the toast and sends nothing.
                if (name.length() == 0 || email.length() == 0 || subject.length() == 0 || message.length() == 0) {
                    Toast.makeText(ContactUsActivity.this, Language.getString(ContactUsActivity.this, Language.PLEASE_FILL_ALL_INPUT), Toast.LENGTH_LONG).show();
                } else if (!Util.isValidEmail(ContactUsActivity.this,email)){

                } else {
                    // Reached only when every field is filled and Util.isValidEmail accepts the
                    // email.
                    httpRequest.doRequestAPI(ServiceGenerator.createService(ApiZeJournal.class)
                            .sendContact(name, email, subject, message, Language.getCode(ContactUsActivity.this)),
                            new HttpRequest.HttpResponse<ResponseModel>() {
                        @Override
                        public void requestSucceeded(ResponseModel response) {
                            // The form is cleared only when the server reports success; otherwise
                            // the typed values stay, so the user can send again without retyping.
                            if (response.isSuccess()) {
                                txtName.setText("");
                                txtEmail.setText("");
                                txtSubject.setText("");
                                txtMessage.setText("");

                                // Focus goes back to the first field before the keyboard is
                                // hidden, so the cleared form is ready to fill again.
                                txtName.requestFocus();
                                Util.hideKeyboard(ContactUsActivity.this);
                            }
                            // The dialog appears after both success and rejection; only its text
                            // changes.
                            showMessage(response.isSuccess());
                        }

                        @Override
                        public void requestFailed() {
                            // A failed request shows the same failure text as a rejection from the
                            // server.
                            showMessage(false);
                        }
                    });
                }
            }
        });
    }


    /**
     * Builds a dialog titled with the contact-us string. For example, showMessage(true) shows
     * CONTACT_US_SUCCESS and showMessage(false) shows CONTACT_US_FAIL, attached under the tag
     * info_dialog.
     */
    private void showMessage(boolean isSuccess) {
        FragmentManager fm = getSupportFragmentManager();
        InfoDialog infoDialog = InfoDialog.newInstance(
                Language.getString(this, Language.CONTACT_US),
                isSuccess ? Language.getString(this, Language.CONTACT_US_SUCCESS) : Language.getString(this, Language.CONTACT_US_FAIL));
        infoDialog.show(fm, "info_dialog");
    }
}
