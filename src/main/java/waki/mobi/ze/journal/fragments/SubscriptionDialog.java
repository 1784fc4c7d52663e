/*
 * Pop-up that asks for an email address, checks it, sends a subscription request for it and
 * reports the outcome in a separate dialog. setupView sets the localized texts and wires the
 * buttons. The subscribe button runs doValidateEmail, which either shows an error toast or calls
 * doSendSubscription.
 */
package waki.mobi.ze.journal.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import waki.mobi.ze.journal.R;
import waki.mobi.ze.journal.api.ApiZeJournal;
import waki.mobi.ze.journal.api.HttpRequest;
import waki.mobi.ze.journal.api.ServiceGenerator;
import waki.mobi.ze.journal.utils.Language;
import waki.mobi.ze.journal.utils.Util;

public class SubscriptionDialog extends BaseDialogFragment {
    private View bgDialog;
    private TextView tvTitle;
    private TextView tvSubTitle;
    private EditText etEmail;
    private Button btnSubscribe;
    private View btnClose;
    /**
     * Created on the first send and reused for later attempts from the same dialog.
     */
    private HttpRequest httpRequest;

    public static SubscriptionDialog newInstance() {
        return new SubscriptionDialog();
    }

    @Override
    public void setupView(final View v) {
        bgDialog = v.findViewById(R.id.bg_dialog);
        btnClose = v.findViewById(R.id.btn_close);
        etEmail = v.findViewById(R.id.et_email);
        btnSubscribe = v.findViewById(R.id.btn_subscribe);
        tvTitle = v.findViewById(R.id.tv_title);
        tvSubTitle = v.findViewById(R.id.tv_subtitle);

        tvTitle.setText(Language.getString(getContext(), Language.SUBSCRIBE_TITLE));
        tvSubTitle.setText(Language.getString(getContext(), Language.SUBSCRIBE_SUBTITLE));
        etEmail.setHint(Language.getString(getContext(), Language.SUBSCRIBE_EMAIL_HINT));
        btnSubscribe.setText(Language.getString(getContext(), Language.SUBSCRIBE_BUTTON));

        // Both the close button and the backdrop dismiss without sending anything.
        btnClose.setOnClickListener(view -> dismiss());

        bgDialog.setOnClickListener(view -> dismiss());

        btnSubscribe.setOnClickListener(view -> doValidateEmail());

    }

    private void doValidateEmail() {
        //valider l'adresse email si c'est pas valide afficher un toast erreur
        String email = etEmail.getText().toString();
        // On an invalid address nothing is sent, and the pop-up stays open so the address can be
        // corrected.
        if (Util.isValidEmail(getContext(),email)) {
            doSendSubscription(email);
        } else {
            Toast.makeText(getContext(), Language.getString(getContext(), Language.SEND_SUBSCRIPTION_INVALID_EMAIL), Toast.LENGTH_SHORT).show();

        }
    }

    public void doSendSubscription(String email) {
        if (httpRequest==null) httpRequest = new HttpRequest(getContext());
        String lang = Language.getCode(getContext());
        ApiZeJournal apiZeJournal = ServiceGenerator.createService(ApiZeJournal.class);

        // For the language code "fr" the call takes only the email; any other code is sent along
        // with the email.
        httpRequest.doRequestAPI(lang.equals("fr")? apiZeJournal.sendSubscriptions(email):apiZeJournal.sendSubscriptions(lang, email),
                new HttpRequest.HttpResponse<String>() {
                    @Override
                    public void requestSucceeded(String response) {
                        // On success the pop-up closes before the result shows. On failure it
                        // stays open, so the same address can be sent again.
                        dismiss();
                        showMessage(true);
                    }

                    @Override
                    public void requestFailed() {
                        showMessage(false);
                    }
                });
    }

    private void showMessage(boolean success){

        // Built on the host activity, so the result shows even after this dialog has been
        // dismissed. Once the user has closed it, it has no activity and nothing shows.
        if (getActivity() == null) return;
        new MaterialDialog.Builder(getActivity())
                .title(Language.getString(getActivity(), Language.SEND_SUBSCRIPTION_TITLE))
                .content(Language.getString(getActivity(), success? Language.SEND_SUBSCRIPTION_SUCCESS : Language.SEND_SUBSCRIPTION_FAILED))
                .positiveText("OK")
                .onPositive((dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public int getLayoutID() {
        return R.layout.d_subscription_pop_up;
    }
}
