/*
 * Shows a privacy policy in a WebView, in English, Indonesian or French, under a title taken from
 * the Language helper. onCreate builds seven HTML sections for each language and picks one set by
 * matching the stored language name. It joins that set in a fixed order, wraps it in a styled HTML
 * page and loads the page into the WebView. The inner WebViewClient hands every tapped link to
 * another app through an intent, so the page never navigates away. The back image closes the
 * activity.
 */
package waki.mobi.ze.journal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import waki.mobi.ze.journal.utils.Language;

public class PrivacyPolicyActivity extends Activity {

	/**
	 * These views are only assigned in onCreate after setContentView, so they are null before that
	 * and must not be touched earlier.
	 */
	WebView webContent;
	ImageView imgBack;
	TextView txtTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before the findViewById calls below; looked up any earlier, the
		// views would come back null.
		setContentView(R.layout.privay_policy_layout);

		txtTitle = findViewById(R.id.txtTitle);
		// The localized title is parsed as HTML, so any tags in it are rendered as formatting
		// rather than shown as text.
		txtTitle.setText(Html.fromHtml(Language.getString(this, Language.PRIVACY_POLICY)));
		
		webContent = findViewById(R.id.webContent);
		// The client is installed before the page is loaded, so every link tap in the content goes
		// through MyWebViewClient below.
		webContent.setWebViewClient(new MyWebViewClient(this));

		// This is an exact, case-sensitive comparison with the stored language name, and it is
		// tested before the other languages below.
		boolean isEnglish = Language.getLanguage(this).equals("English");
		// Each language has the same seven HTML sections, each opening with an h3 heading, and the
		// tr set holds the French text. A \n inside these strings is ordinary HTML whitespace, so
		// it renders as a space, not a line break.
		String trOpening = "<h3>Votre vie privée</h3><p>Votre vie privée est importante pour nous. Pour mieux protéger votre vie privée, nous publions cet avis expliquant nos pratiques d'information en ligne et les choix que vous pouvez prendre sur la façon dont vos informations sont collectées et utilisées.\nPour rendre cet avis facile à trouver, nous le rendons disponible sur notre page d'accueil et à tous les points où des informations personnelles identifiables peuvent être demandées.</p>";
		
		// The opt-out link in this section is sent out as an ACTION_VIEW intent by MyWebViewClient
		// rather than opened inside the WebView.
		String trDart = "<h3>Google Adsense et le cookie DoubleClick DART</h3><p>Google, en tant que fournisseur de publicité tiers, utilise des cookies pour diffuser des publicités sur ce site. \nL'utilisation des cookies DART par Google leur permet de diffuser des publicités aux visiteurs en fonction de leurs visites sur ce site ainsi que d'autres sites sur Internet.\n</p><p>Pour quitter les cookies de DART, vous pouvez visiter la politique de confidentialité du réseau de publicité et de publicité Google à l'adresse suivante : <a href=\"http://www.google.com/privacy_ads.html\" target=\"_blank\"><strong>http://www.google.com/privacy_ads.html</strong></a> Le suivi des utilisateurs via les mécanismes de cookie DART est soumis aux politiques de confidentialité de Google .</p>"
				+ "<p>Les autres serveurs publicitaires tiers ou les réseaux publicitaires peuvent également utiliser des cookies pour suivre les activités des utilisateurs sur ce site web afin de mesurer l'efficacité de la publicité et pour d'autres raisons qui seront fournies dans leurs propres politiques de confidentialité.\nnewsportal.example n'a aucun accès ou contrôle sur ces cookies qui pourraient être utilisé par des annonceurs tiers.</p>";
		
		String trColIper = "<h3>Collecte d'informations personnelles</h3><p>En visitant newsportal.example, l'adresse IP utilisée pour accéder au site sera enregistrée avec les dates et heures d'accès. \nCette information est purement utilisée pour analyser les tendances, administrer le site, suivre les mouvements des utilisateurs et recueillir de vastes informations démographiques pour un usage interne. \nPlus important encore, toutes les adresses IP enregistrées ne sont pas liées à des informations personnelles identifiables.</p>";
		
		String trExtWeb = "<h3>Liens vers des sites Web tiers</h3><p>Nous avons inclus des liens sur ce site pour votre utilisation et vos références. Nous ne sommes pas responsables des politiques de confidentialité sur ces sites. \nVous devez savoir que la politique de confidentialité de ces sites peut différer de la nôtre.</p>";
		
		String trCmt = "<h3>Politique de commentaires</h3><p>newsportal.example a l'intention de modérer les commentaires avec d’une manière relativement légère, en croyant que les connaissances sont mieux obtenues grâce à l’affrontement ouvert d'idées conflictuelles.</p>"
				+ "<p>Cependant, les commentaires et les commentateurs qui mettent l'accent sur des sujets qui ne sont pas liés à l'article en question, qui se livrent à des manquements ou à des attaques personnelles, qui préconisent une activité illégale ou dont la grammaire ou l'orthographe constitue un embarras ne seront pas tolérés.</p>"
				+ "<p>Les individus devraient également éviter d'encombrer les fils de commentaires avec des remarques répétitives ou complètement non substantielles.</p>"
				+ "<p>Rédigez vos commentaires attentivement. Évitez plusieurs remarques successives sur un sujet donné.</p>"
				+ "<p>Passer un peu plus de temps et penser afin de produire un commentaire unique et plus complet est beaucoup mieux pour tous.</p>";
		
		String trChange = "<h3>Modifications apportées à cette déclaration de confidentialité</h3><p>Le contenu de cette déclaration peut être modifié à tout moment, à notre discrétion.</p>";
		
		// The mailto link in this contact block is the one link that MyWebViewClient turns into a
		// send-to intent instead of a view intent.
		String trContact = "<h3>Contactez-nous</h3><p>Si vous avez des questions concernant la politique de confidentialité de newsportal.example, vous pouvez nous contacter à :</p><p>Example Building, Floor 1</br>1 Example Street</br>Example City 00000</br>Courriel : <a href=\"mailto:contact@newsportal.example\">contact@newsportal.example</a></br>Téléphoner : +000 0000 0001</br>Fax : +000 0000 0002</p>";
		
		//English Version
		String enOpening = "<h3>Your Privacy</h3><p>Your privacy is important to us. To better protect your privacy we provide this notice explaining our online information practices and the choices you can make about the way your information is collected and used. To make this notice easy to find, we make it available on our homepage and at every point where personally identifiable information may be requested.</p>";
		
		String enDart = "<h3>Google Adsense and the DoubleClick DART Cookie</h3><p>Google, as a third party advertisement vendor, uses cookies to serve ads on this site. The use of DART cookies by Google enables them to serve adverts to visitors that are based on their visits to this website as well as other sites on the internet.</p>"
				+ "<p>To opt out of the DART cookies you may visit the Google ad and content network privacy policy at the following url <a href=\"http://www.google.com/privacy_ads.html\" target=\"_blank\"><strong>http://www.google.com/privacy_ads.html</strong></a> Tracking of users through the DART cookie mechanisms are subject to Google’s own privacy policies.</p>"
				+ "<p>Other Third Party ad servers or ad networks may also use cookies to track users activities on this website to measure advertisement effectiveness and other reasons that will be provided in their own privacy policies, newsportal.example has no access or control over these cookies that may be used by third party advertisers.</p>";
		
		String enColIper = "<h3>Collection of Personal Information</h3><p>When visiting newsportal.example, the IP address used to access the site will be logged along with the dates and times of access. This information is purely used to analyze trends, administer the site, track users movement and gather broad demographic information for internal use. Most importantly, any recorded IP addresses are not linked to personally identifiable information.</p>";
		
		String enExtWeb = "<h3>Links to third party Websites</h3><p>We have included links on this site for your use and reference. We are not responsible for the privacy policies on these websites. You should be aware that the privacy policies of these sites may differ from our own.</p>";
		
		String enCmt = "<h3>Comments Policy</h3><p>newsportal.example intends to moderate comments with a relatively light hand, believing that knowledge is best obtained through the open clash of conflicting ideas. However, comments and commentators that focus on topics unrelated to the article in question, who substantially indulge in profanities or personal attacks, who advocate illegal activity, or whose grammar or spelling constitutes an embarrassment will not be tolerated. Individuals should also avoid cluttering up threads with repetitious or completely non-substantive remarks; craft your comments carefully. Please avoid multiple, successive remarks on a given thread. Spending a bit more time and thought in order to produce a single, more comprehensive comment is much better for everyone.</p>";
		
		String enChange = "<h3>Changes to this Privacy Statement</h3><p>The contents of this statement may be altered at any time, at our discretion.</p>";
		
		String enContact = "<h3>Contact us</h3><p>If you have any questions regarding the privacy policy of newsportal.example then you may contact us at :</p><p>Example Building, Floor 1</br>1 Example Street</br>Example City 00000</br>Email : <a href=\"mailto:contact@newsportal.example\">contact@newsportal.example</a></br>Phone : +000 0000 0001</br>Fax : +000 0000 0002</p>";
		
		//Indonesian Version
		String iOpening = "<h3>Privasi Anda</h3><p>Privasi Anda sangat penting bagi kami. Untuk melindungi privasi Anda lebih baik kami sediakan pemberitahuan ini yang menjelaskan kegiatan informasi online kami dan pilihan yang Anda buat tentang bagaimana informasi Anda dikumpulkan dan digunakan. Untuk membuat pemberitahuan ini mudah ditemukan, kami membuatnya tersedia dalam hompage kami dan di setiap titik di mana informasi pribadi mungkin akan diperlukan.</p>";
		
		String iDart = "<h3>Google Adsense dan DoubleClick DART Cookie</h3><p>Google sebagai vendor iklan pihak ketiga, menggunakan cookies untuk menyajikan iklan dalam situs web ini. Pneggunaan DART cookies oleh Google memungkinkan mereka untuk menyajikan iklan kepada para pengunjung yang didasari oleh kunjungan mereka ke situs web ini serta situs lain di internet.</p>"
				+ "<p>Jika Anda memilih keluar dari DART Cookies Anda dapat mengunjungi kebijakan privasi iklan dan konten Google di url berikut <a href=\"http://www.google.com/privacy_ads.html\"><strong>http://www.google.com/privacy_ads.html</strong></a> Pelacakan pengguna melalui mekanisme cookie DART tunduk pada kebijakan privasi Google sendiri.</p>"
				+ "<p>Layanan server iklan atau jaringan iklan pihak ketika lainnya juga dapat menggunakan cookie untuk melacak aktivias pengguna di situs web ini untuk mengukur efektivitas iklan dan alasan lainnya yang akan tersedia dalam kebijakan privasi mereka sendiri, newsportal.example tidak memiliki akses atau kendali atas cookie yang mungkin digunakan oleh pengiklan pihak ketiga.</p>";
		
		String iColIper = "<h3>Pengumpulan Informasi Pribadi</h3><p>Ketika mengunjungi newsportal.example, alamat IP yang digunakan untuk mengakses situs web ini akan tercatat bersama dengan tanggal dan waktu akses. Informasi ini semata-mata digunakan untuk menganalisis kecenderungan, mengelola situs web, melacak pergerakan pengguna dan mengumpulkan informasi demografis luas untuk penggunaan internal. Yang paling penting, setiap alamat IP yang tercatat tidaklah terhubung dengan informasi pribadi.</p>";
		
		String iExtWeb = "<h3>Tautan situs web pihak ketiga</h3><p>Kami memuat tautan dalam situs ini untuk referensi dan penggunaan Anda. Kami tidak bertanggung jawab atas kebijakan privasi situs-situs web ini. Anda harus menyadari bahwa kebijakan privasi dari situs-situs web ini mungkin berbeda dengan kebijakan privasi kami.</p>";
		
		String iCmt = "<h3>Kebijakan komentar</h3><p>newsportal.example bermaksud untuk memoderasi komentar dengan cara yang relatif ringan, kami percaya bahwa cara terbaik mendapatkan pengetahuan adalah melalui bentrokan gagasan terbuka yang saling bertentangan. Namun, komentar dan para komentator yang berfokus pada topik yang tidak terkait, yang secara substansial menggunakan kata-kata kotor atau menyerang individu tertentu, yang menganjurkan aktivitas ilegal atau yang menggunakan tata bahasa atau ejaan yang merupakan ejekan tidak akan ditoleransi. Komentator juga tidak diperbolehkan memenuhi kolom komentar dengan pernyataan berulang-ulang atau yang benar-benar non-substansif; tulis komentar Anda secara bijak. Menghabiskan sedikit waktu untuk memikirkan komentar yang komprehensif akan menjadi jauh lebih baik bagi semua orang.</p>";
		
		String iChange = "<h3>Perubahan terhadap pernyataan Privasi ini</h3><p>Konten dari pernyataan ini mungkin dapat diubah kapan pun, menurut kebijaksanaan.</p>";
		
		String iContact = "<h3>Kontak kami</h3><p>Jika Anda memiliki pertanyaan mengenai kebijakan privasi newsportal.example, Anda dapat menghubungi kami di :</p><p>Example Building, Floor 1</br>1 Example Street</br>Example City 00000</br>Surel : <a href=\"mailto:contact@newsportal.example\">contact@newsportal.example</a></br>Telepon : +000 0000 0001</br>Fax : +000 0000 0002</p>";

		// French is the default for any other language
		String openHtml = trOpening;
		String dartHtml = trDart;
		String colIperHtml = trColIper;
		String extWebHtml = trExtWeb;
		String cmtHtml = trCmt;
		String changeHtml = trChange;
		String contactHtml = trContact;
		
		// English is tested first, so the Indonesia and Français comparisons only run when the
		// name is not exactly "English".
		if(isEnglish) {
			openHtml = enOpening;
			dartHtml = enDart;
			colIperHtml = enColIper;
			extWebHtml = enExtWeb;
			cmtHtml = enCmt;
			changeHtml = enChange;
			contactHtml = enContact;
		} else if(Language.getLanguage(this).equals("Indonesia")) {
			openHtml = iOpening;
			dartHtml = iDart;
			colIperHtml = iColIper;
			extWebHtml = iExtWeb;
			cmtHtml = iCmt;
			changeHtml = iChange;
			contactHtml = iContact;
		} else if (Language.getLanguage(this).equals("Français")) {
			openHtml = trOpening;
			dartHtml = trDart;
			colIperHtml = trColIper;
			extWebHtml = trExtWeb;
			cmtHtml = trCmt;
			changeHtml = trChange;
			contactHtml = trContact;
		}
		
		// The sections are joined in a fixed order: opening, ad cookies, personal data collection,
		// third-party links, comments, changes and contact.
		String privPoly = openHtml + dartHtml + colIperHtml + extWebHtml + cmtHtml + changeHtml + contactHtml;
		
		// The meta tag declares UTF-8 so the accented French and typographic quote characters
		// decode correctly. The body style sets the font and justifies the text. The h3 rule keeps
		// the headings left-aligned even though the body is justified.
		final String HTMLSource = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"
				+ "<script type=\"text/javascript\" src=\"https://platform.twitter.com/widgets.js\"></script>"
				+ "</head><body style=\"font-family: 'Open Sans', Arial, sans-serif;font-size: 14px;color: #333;\" align=\"justify\"><style>h3 {text-align: left;}</style>" 
				+ privPoly
				+ "</body></html>";
		// The page is loaded from this string as text/html in UTF-8, and the null last argument
		// sets no history URL.
		webContent.loadDataWithBaseURL("", HTMLSource,
				"text/html", "utf-8", null);
		
		imgBack = findViewById(R.id.imgBack);
		// Tapping the back image calls finish(), which removes this screen from the back stack.
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Intercepts every link tap in the policy page and starts an external intent instead of
	 * loading the URL in the WebView. It holds the activity through a WeakReference, which is only
	 * checked on the mailto path.
	 */
	public class MyWebViewClient extends WebViewClient {
		private final WeakReference<Activity> mActivityRef;

		public MyWebViewClient(final Activity activity) {
			this.mActivityRef = new WeakReference<Activity>(activity);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A mailto: URL becomes an ACTION_SENDTO intent with that URI as its data, so an app
			// that can send mail opens a draft addressed from the link.
			if (url.startsWith("mailto:")) {
				final Activity runningActivity = mActivityRef.get();
				// If the weak reference has been cleared, no mail intent is started and control
				// falls through to the final return true, so the tap is still consumed.
				if (runningActivity != null) {
					Intent i = new Intent(Intent.ACTION_SENDTO,
							Uri.parse(url));
					try {
						startActivity(i);
					} catch (ActivityNotFoundException e) {
						// No app can send mail: the tap is consumed and nothing opens.
					}
					return true;
				}
			} else {
				// Every other scheme, including http and https, becomes an ACTION_VIEW intent,
				// which lets the system choose an app such as a browser.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					// No app opens the link: the tap is consumed and nothing opens.
				}
			}
			// Returning true on every path tells the WebView the URL was handled, so the policy
			// page always stays loaded.
			return true;
		}
	}
}
