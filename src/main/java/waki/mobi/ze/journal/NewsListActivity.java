/*
 * Runs the home screen: a pager with one page per news category, a side drawer and navigation menu
 * for moving between categories and opening settings, social follow widgets, and a dialog for
 * sending an email subscription. The category list from getCategories is the shared index, so a
 * category's position is its pager page, its drawer grid cell and its menu item id. onCreate must
 * run first because it sets the views, the static pager and the submenus that later handlers use.
 * A launch carrying a link is passed straight to NewsDetailActivity; a plain launch shows the
 * subscription pop-up instead.
 */
package waki.mobi.ze.journal;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.share.widget.LikeView;
import com.google.android.material.navigation.NavigationView;
import com.inthecheesefactory.lib.fblike.bus.BusEventLoginStatusUpdated;
import com.inthecheesefactory.lib.fblike.widget.FBLikeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import waki.mobi.ze.journal.adapters.ContentPagerAdapter;
import waki.mobi.ze.journal.api.ApiZeJournal;
import waki.mobi.ze.journal.api.HttpRequest;
import waki.mobi.ze.journal.api.ServiceGenerator;
import waki.mobi.ze.journal.comm.ApplicationAPI;
import waki.mobi.ze.journal.data.CategoryItem;
import waki.mobi.ze.journal.data.NewsCategories;
import waki.mobi.ze.journal.fragments.InfoDialog;
import waki.mobi.ze.journal.fragments.SubscriptionDialog;
import waki.mobi.ze.journal.utils.Language;
import waki.mobi.ze.journal.utils.Util;

public class NewsListActivity extends FragmentActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener,
        NavigationView.OnNavigationItemSelectedListener {
    /**
     * Request code for LanguageActivity; onActivityResult restarts the app only when a result
     * comes back with this code and RESULT_OK.
     */
    private static final int REQUEST_LANGUAGE = 0;

    FBLikeView fbLikeView;
    private ImageView imageButtonArrowLeft, imageButtonArrowRight;
    private TextView categoryTitle;
    /**
     * Static so that setCurrentItem can move pages without an instance; it holds the pager of the
     * activity that last ran onCreate.
     */
    private static ViewPager viewPager;
    private View mDrawer;
    private GridView mDrawerList;
    /**
     * Created on the first subscription request and reused by later ones.
     */
    private HttpRequest httpRequest;
    private TextView gfollowTextView, followGPlusCount;

    private Menu mMenu;
    /**
     * Category submenu is group 1 and settings submenu is group 2; onNavigationItemSelected
     * dispatches on these group ids.
     */
    SubMenu subMenuCat, subSetting;

    /**
     * Link taken from the "targetFB" extra, used as the deep link when the intent itself carries
     * no data.
     */
    Uri targetFB;

    DrawerLayout drawer;

    /**
     * Builds a new list on each call: position 0 is a main category with id 0 and the localized
     * main label, followed by the categories from NewsCategories. With three stored categories the
     * list has four items, so the pager, the drawer and the menu each show four entries.
     */
    public static ArrayList<CategoryItem> getCategories(Context context) {
        ArrayList<CategoryItem> cat = new ArrayList<>();
        cat.add(new CategoryItem(0, Language.getString(context, Language.MAIN_CATEGORY)));
        cat.addAll(NewsCategories.getInstance().getCategories(context));

        return cat;
    }

    public void followGPlus(View view) {

        // The profile id is used twice: as an extra for the installed app and, on fallback, inside
        // the web profile address.
        String plusId = ZEJournal.getGPlusProfile(this);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName("com.google.android.apps.plus",
                    "com.google.android.apps.plus.phone.UrlGatewayActivity");
            intent.putExtra("customAppUri", plusId);
            this.startActivity(intent);
        } catch(ActivityNotFoundException e) {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://plus.google.com/" + plusId + "/posts"));
            startActivity(i);
        }

    }

    private void getGoogleCount() {
        // The network call runs in doInBackground and the result is applied in onPostExecute,
        // which runs on the main thread, where the count view may be updated.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {

                // Stays empty when the request throws, so the JSON parse below fails and the shown
                // count is left as it was.
                String response = "";
                try {
                    response = ApplicationAPI
                            .httpGet("https://www.googleapis.com/plus/v1/people/" +
                                    ZEJournal.getGPlusProfile(getApplicationContext()) +
                                    "?key=YOUR_GOOGLE_API_KEY");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return response;
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);

                try {
                    JSONObject result = new JSONObject(response);
                    // Only the circledByCount field is read; a missing field or invalid body is
                    // caught and logged without touching the view.
                    String count = result.getString("circledByCount");
                    followGPlusCount.setText(count);
                } catch (Exception ae) {
                    ae.printStackTrace();
                }
            }

        }.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //set follower g+
        getGoogleCount();

        try {
            // Sends the like widget a login-status event so it redraws with the current login
            // state; any exception from it is logged and ignored.
            if (fbLikeView != null)
                fbLikeView.busReceived(new BusEventLoginStatusUpdated());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);

        followGPlusCount = findViewById(R.id.followGPlusCount);

        fbLikeView = (FBLikeView) findViewById(R.id.fbLikeView);
        // BOX_COUNT style shows the like button with its count box, pointed at the page address
        // returned by ZEJournal.
        fbLikeView.getLikeView().setLikeViewStyle(LikeView.Style.BOX_COUNT);
        fbLikeView.getLikeView().setObjectIdAndType(
                ZEJournal.getUrlLikePageFB(NewsListActivity.this),
                LikeView.ObjectType.PAGE);
        TextView tvlike = findViewById(R.id.tvLike);
        tvlike.setText(Language.getString(this, Language.LIKE_OUR_SITE));

        gfollowTextView = findViewById(R.id.gfollowTextView);
        gfollowTextView.setText(ZEJournal.followText(getApplicationContext()));

        WebView webView = findViewById(R.id.webViewFollow);
        NewsDetailActivity.prepareWebViewFollow(this, webView);

        categoryTitle = findViewById(R.id.textCategoryTitle);

        TextView tv = findViewById(R.id.tvFooter);
        tv.setText(Language.getString(this, Language.FOOTER_ABOUT_LABEL));

        categoryTitle.setText(Language.getString(this, Language.MAIN_CATEGORY));

        imageButtonArrowLeft = findViewById(R.id.btnLeftArrow);
        imageButtonArrowLeft.setOnClickListener(this);
        imageButtonArrowRight = findViewById(R.id.btnRightArrow);
        imageButtonArrowRight.setOnClickListener(this);

        drawer = findViewById(R.id.drawer_layout);

        ImageView btnCategory = findViewById(R.id.btnNewsCategory);
        // Toggles the navigation drawer from the start edge; onBackPressed and
        // onNavigationItemSelected also close it.
        btnCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    drawer.openDrawer(Gravity.START);
                }
            }
        });

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        mMenu = navigationView.getMenu();
        subMenuCat = mMenu.addSubMenu(Menu.NONE, 1, Menu.NONE, Language.getString(this,Language.CATEGORY));
        subSetting = mMenu.addSubMenu(Menu.NONE, 2, Menu.NONE, Language.getString(this,Language.SETTING));

        // Must run after both submenus exist, since it fills subMenuCat and subSetting.
        updateMenu();

        // Menu.NONE equals 0, which is the item id of the main category at index 0, so the first
        // category is shown as checked.
        if(subMenuCat.size() > 0)
            navigationView.setCheckedItem(Menu.NONE);

        ImageView btnSearch = findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);

        TextView textViewPolicy = findViewById(R.id.textViewPolicy);
        textViewPolicy.setText(Html.fromHtml(Language.getString(this, Language.POLICY_LINK)));
        textViewPolicy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // English maps to the "/en" path prefix and Indonesia to "/id"; any other language
                // uses the path with no prefix.
                String lang = Language.getLanguage(NewsListActivity.this);
                String language = "";
                if (lang.equals("English")) {
                    language = "/en";
                } else if (lang.equals("Indonesia")) {
                    language = "/id";
                }
                String url = "http://news.example" + language + "/index.php/privacy_policy";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        viewPager = findViewById(R.id.viewPager);
        ContentPagerAdapter contentAdapter = new ContentPagerAdapter(getSupportFragmentManager(), getCategories(this));
        viewPager.setAdapter(contentAdapter);
        viewPager.setOnPageChangeListener(this);
        // The right arrow is shown only when there is a page after the first; with a single
        // category it is left as the layout sets it.
        if (getCategories(this).size() > 1) {
            imageButtonArrowRight.setVisibility(View.VISIBLE);
        }

        TextView language = findViewById(R.id.tvLanguage);
        language.setText(Language.getString(this, Language.CHANGE_LANGUAGE));
        language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeLanguage();
            }
        });

        mDrawer = findViewById(R.id.left_drawer);
        mDrawerList = findViewById(R.id.gvMenu);
        ArrayAdapter<CategoryItem> adapter = new ArrayAdapter<CategoryItem>(this,
                R.layout.menu_list_category_item, NewsListActivity.getCategories(this));
        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(this);

        // Stored before the deep-link check below so it can stand in for missing intent data.
        if (getIntent().getStringExtra("targetFB") != null) {
            targetFB = Uri.parse(getIntent().getStringExtra("targetFB"));
        }

        // deep linking
        Uri data = getIntent().getData();
        if(data == null && targetFB != null) {
            data = targetFB;
        }
        // A link with no path, such as the site's root, opens the home screen like a normal launch.
        if(data != null && !data.getPathSegments().isEmpty()) {
            // Example: a link with path segments [en, index.php, article, 1234] opens id 1234 with
            // lang "en"; one starting with index.php passes an empty lang, and a non-numeric last
            // segment gives id 0 via getId.
            List<String> parameters = data.getPathSegments();
            Intent i = new Intent(this, NewsDetailActivity.class);
            i.putExtra("id", getId(parameters.get(parameters.size() - 1)));
            if (!parameters.get(0).equalsIgnoreCase("index.php")) {
                i.putExtra("lang", parameters.get(0));
            } else {
                i.putExtra("lang", "");
            }
            startActivity(i);
        }else{
            // The subscription pop-up appears only on a plain launch, never when a link is
            // forwarded to the detail screen.
            showSubscriptionPopUp();
        }
    }

    private void showSubscriptionPopUp(){
        SubscriptionDialog dFrag = SubscriptionDialog.newInstance();
        dFrag.show(getSupportFragmentManager(), "subs_pop_up");
    }

    private void updateMenu() {
        // Clearing first keeps the category entries from being added twice; item ids are list
        // indexes so a selection maps straight to a pager page.
        subMenuCat.clear();

        ArrayList<CategoryItem> categories = getCategories(this);
        for (int i = 0; i < categories.size(); i++) {
            subMenuCat.add(1, i, Menu.NONE, categories.get(i).getName());
        }

        // Settings items use fixed ids 1 to 4, which onNavigationItemSelected matches to language,
        // subscription, privacy policy and contact actions.
        subSetting.add(2, 1, Menu.NONE, Language.getString(this, Language.CHANGE_LANGUAGE));
        subSetting.add(2, 2, Menu.NONE, Language.getString(this, Language.SEND_SUBSCRIPTION));
        subSetting.add(2, 3, Menu.NONE, Language.getString(this, Language.PRIVACY_POLICY));
        subSetting.add(2, 4, Menu.NONE, Language.getString(this, Language.CONTACT_US));

        // Makes group 1 exclusive so only one category is marked checked at a time.
        subMenuCat.setGroupCheckable(1, true, true);

    }

    /**
     * Converts a link's last path segment to a news id; any text that is not a valid long,
     * including an empty string, yields 0.
     */
    public long getId(String stringId) {
        try {
            return Long.parseLong(stringId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void changeLanguage() {
        Intent intent = new Intent(this, LanguageActivity.class);
        startActivityForResult(intent, REQUEST_LANGUAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the like widget first, whatever the request code, so its own
        // login flow can complete.
        FBLikeView.onActivityResult(requestCode, resultCode, data);

        // A new language (RESULT_OK of the language request) ends this activity and restarts the
        // app through SplashActivity.
        if (requestCode == REQUEST_LANGUAGE && resultCode == RESULT_OK) {
            // The splash screen is started from the application context with NEW_TASK and
            // CLEAR_TOP, so it opens even though this activity is finishing.
            finish();
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // The position lines up with the adapter only while getCategories returns the same list as it
        // did in onCreate.
        CategoryItem categoryItem = getCategories(this).get(position);
        categoryTitle.setText(categoryItem.getName());

        // The left arrow is hidden on the first page and the right arrow on the last, so the
        // arrows never step outside the page range.
        if (position == 0) {
            imageButtonArrowLeft.setVisibility(View.GONE);
        } else {
            imageButtonArrowLeft.setVisibility(View.VISIBLE);
        }

        if (position == getCategories(this).size() - 1) {
            imageButtonArrowRight.setVisibility(View.GONE);
        } else {
            imageButtonArrowRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLeftArrow:
                // Arrow clicks move one page at a time; the arrows are hidden at the ends, so the
                // pager receives no out-of-range index from them.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                break;
            case R.id.btnNewsCategory:
                mDrawer.setVisibility(mDrawer.getVisibility() == View.VISIBLE? View.INVISIBLE: View.VISIBLE);
                break;
            case R.id.btnRightArrow:
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                break;
            case R.id.btnSearch:
                // onSearchRequested starts the search through getComponentName, so the activity it
                // opens follows the language chosen below.
                onSearchRequested();
                break;
        }
    }

    @Override
    public ComponentName getComponentName() {
        String lang = Language.getLanguage(NewsListActivity.this);
        if (lang.equals("English")) {
            return new ComponentName(this, SearchEnglishActivity.class);
        } else if (lang.equals("Indonesia")) {
            return new ComponentName(this, SearchIndonesiaActivity.class);
        } else {
            return super.getComponentName();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A drawer grid position is also a pager page because both are built from getCategories in
        // the same order.
        viewPager.setCurrentItem(position);
        mDrawer.setVisibility(View.INVISIBLE);
    }

    /**
     * Requires onCreate to have run so that the shared static pager is set.
     */
    public static void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }


    private void showSubscriptionForm(){
        View customView = LayoutInflater.from(this).inflate(R.layout.d_subscription, null);
        TextView label = customView.findViewById(R.id.tv_label);
        label.setText(Language.getString(this, Language.EMAIL_LABEL));

        // autoDismiss(false) keeps the dialog open on a positive click, so an invalid email shows
        // a toast and the user can edit it; only a successful send closes it.
        new MaterialDialog.Builder(this).title(Language.getString(this, Language.SEND_SUBSCRIPTION_TITLE))
                .customView(customView, false).positiveText(Language.getString(this, Language.ADD_BUTTON))
                .negativeText(Language.getString(this, Language.CANCEL_BUTTON)).autoDismiss(false).canceledOnTouchOutside(false)
                .onPositive((dialog, which) -> {
                    EditText editText = dialog.getCustomView().findViewById(R.id.et_email);
                    String email = editText.getText().toString();
                    if(Util.isValidEmail(this, email)){
                        doSendSubscription(dialog, email);
                    }else{
                        Toast.makeText(NewsListActivity.this, Language.getString(this, Language.SEND_SUBSCRIPTION_INVALID_EMAIL), Toast.LENGTH_SHORT).show();
                    }
                }).onNegative((dialog, which) -> dialog.dismiss()).show();
    }

    /**
     * The dialog is closed only after a successful request; on failure it stays open under the
     * failure message so the email can be sent again.
     */
    public void doSendSubscription(MaterialDialog dialog, String email) {
        if (httpRequest == null) {
            httpRequest = new HttpRequest(this);
        }

        String lang = Language.getCode(this);

        ApiZeJournal api = ServiceGenerator.createService(ApiZeJournal.class);

        Call<String> call = null;
        // Language code "fr" uses the endpoint overload without a language argument; every other
        // code is passed along with the email.
        if (lang.equals("fr")) {
            call = api.sendSubscriptions(email);
        } else {
            call = api.sendSubscriptions(lang, email);
        }

        httpRequest.doRequestAPI(call, new HttpRequest.HttpResponse<String>() {
            @Override
            public void requestSucceeded(String result) {
                dialog.dismiss();
                showMessage(true);
            }

            @Override
            public void requestFailed() {
                showMessage(false);
            }
        });
    }

    /**
     * Both outcomes use the same title and differ only in the message text, shown through an
     * InfoDialog.
     */
    private void showMessage(boolean success) {
        FragmentManager fm = getSupportFragmentManager();
        InfoDialog dialog = InfoDialog.newInstance(Language.getString(NewsListActivity.this, Language.SEND_SUBSCRIPTION_TITLE),
                success? Language.getString(NewsListActivity.this, Language.SEND_SUBSCRIPTION_SUCCESS): Language.getString(NewsListActivity.this, Language.SEND_SUBSCRIPTION_FAILED));
        dialog.show(fm, "info_dialog");
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Group 1 item ids are category indexes and go straight to the pager; group 2 item ids 1
        // to 4 pick a settings action.
        switch (item.getGroupId()) {
            case 1:
                viewPager.setCurrentItem(item.getItemId());
                break;
            case 2:
                switch (item.getItemId()) {
                    case 1:
                        changeLanguage();
                        break;
                    case 2:
                        showSubscriptionForm();
                        break;
                    case 3:
                        Intent i = new Intent(NewsListActivity.this, PrivacyPolicyActivity.class);
                        startActivity(i);
                        break;
                    case 4:
                        i = new Intent(NewsListActivity.this, ContactUsActivity.class);
                        startActivity(i);
                        break;
                }
                break;
        }

        // The drawer closes after every selection, including ids that match no case, and true
        // marks the item as handled.
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only otherwise performs the default back behavior.
        if(drawer.isDrawerOpen(Gravity.START)){
            drawer.closeDrawer(Gravity.START);
        }else{
            super.onBackPressed();
        }
    }
}
