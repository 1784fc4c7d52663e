/*
 * Maps a numeric text identifier, together with the language stored in the app's default shared
 * preferences, to a piece of user-interface text, and maps that stored language to a two-letter
 * language code. Each lookup reads the preference under the LANGUAGE key, or the English display
 * name when the key is absent. It then picks one of three parallel string arrays by comparing that
 * value with the display-name constants, and indexes that array with one of the int constants. The
 * int constants act as positions, so each array has to keep its entries in the same order as the
 * constants. Nothing is cached, so a newly saved language shows up on the next lookup. Three long
 * HTML privacy texts are kept as separate public constants, and the lookup methods do not read
 * them.
 */
package waki.mobi.ze.journal.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Holds only static members. Callers pass a Context on each call because the selected language
 * lives in shared preferences rather than in any field of this class.
 */
public class Language
{
	/**
	 * Preference key read by getLanguage. Whatever saves the user's choice must write under this
	 * exact key, or every read keeps returning the English default.
	 */
	public static final String LANGUAGE = "Language";
	
	/**
	 * These display names double as the stored preference values, so a saved value must match one
	 * of them exactly, character for character and case-sensitively. The French name contains a
	 * non-ASCII letter that has to be stored unchanged for getCode to recognise it.
	 */
	public static final String ENGLISH = "English";
	public static final String INDONESIA = "Indonesia";
	public static final String FRENCH = "Français";
	
	/**
	 * Two-letter codes returned by getCode, one for each display name above.
	 */
	public static final String ENGLISH_CODE = "en";
	public static final String INDONESIA_CODE = "id";
	public static final String FRENCH_CODE = "fr";
	
	/**
	 * Each index constant below is the position of its text inside english, indo and french, and
	 * the values run upwards from 0 without gaps. To add a text, append a constant and an entry at
	 * the same position in all three arrays. Inserting one in the middle would shift every later
	 * text.
	 */
	public static final int MAIN_CATEGORY = 0;
	public static final int FOOTER_ABOUT_LABEL = 1;
	/**
	 * The text at this index is an HTML anchor element rather than plain text, so it reads
	 * correctly only where it is rendered as HTML.
	 */
	public static final int POLICY_LINK = 2;
	public static final int AUTHOR_LABEL = 3;
	public static final int EDITOR_LABEL = 4;
	public static final int RETURN_LABEL = 5;
	public static final int LIKE_OUR_SITE = 6;
	public static final int COMMENT_LABEL = 7;
	public static final int NEW_COMMENT_LABEL = 8;
	/**
	 * The text here carries a %d placeholder, so it works as a format pattern. For example,
	 * String.format on the English entry with 3 gives "(3 comments)".
	 */
	public static final int NUM_COMMENT_LABEL = 9;	
	public static final int RELATIVE_NEWS = 10;	
	public static final int NICK_NAME = 11;	
	public static final int EMAIL_LABEL = 12;	
	public static final int FORM_COMMENT_LABEL = 13;	
	public static final int ADD_BUTTON = 14;	
	public static final int CANCEL_BUTTON = 15;
	
	/**
	 * The numbering continues straight on from CANCEL_BUTTON at 15. The blank line only groups the
	 * constants visually.
	 */
	public static final int LOADING = 16;
	public static final int EMPTY_DATA_LABEL = 17;
	public static final int SEARCH_RESULT = 18;
	/**
	 * Like POLICY_LINK, the texts at this index contain HTML bold tags and need HTML rendering to
	 * display as intended.
	 */
	public static final int SEARCH_KEYWORD = 19;	
	public static final int SEND_BY_E_MAIL = 20;
	public static final int SEND = 21;
	public static final int SUCCESS_ARTICLE_SEND = 22;
	public static final int FAILED_ARTICLE_SEND = 23;
	public static final int SENDING_COMMENT_SUCCEEDED = 24;
	public static final int SENDING_COMMENT_FAILED = 25;
	public static final int SEND_ERROR = 26;
	public static final int MESSAGES_DELETED = 27;
	public static final int BREAKING_NEWS = 28;
	public static final int PLEASE_WAIT = 29;
	public static final int PLEASE_FILL_ALL_INPUT = 30;
	public static final int INVALID_EMAIL_FORMAT = 31;
	public static final int VIDEO_NOT_SUPPORTED = 32;
	public static final int CONTENT_NOT_AVAILABLE = 33;
	public static final int ERROR_PLAYER = 34;
	public static final int INVALID_RESPONSE = 35;
	public static final int SERVER_ERROR = 36;
	public static final int CONNECTION_ERROR = 37;
	public static final int PARSING_ERROR = 38;
	public static final int INTERNET_OFFLINE = 39;
	public static final int TWEET_SHARED_SUCCESSFULLY = 40;
	public static final int READ = 41;
	public static final int CHANGE_LANGUAGE = 42;
	public static final int SHARED_WITH_ZE_JOURNAL = 43;
	public static final int CATEGORY = 44;
	public static final int SETTING = 45;
	public static final int PRIVACY_POLICY = 46;
	public static final int CONTACT_US = 47;
	public static final int CONTACT_US_EMAIL_DESCRIPTION = 48;
	public static final int CONTACT_US_FORM_DESCRIPTION = 49;
	/**
	 * The text at this index is a contact address rather than a label, and it is identical in all
	 * three tables.
	 */
	public static final int CONTACT_US_EMAIL = 50;
	public static final int CONTACT_US_FORM_NAME = 51;
	public static final int CONTACT_US_FORM_SUBJECT = 52;
	public static final int CONTACT_US_FORM_MESSAGE = 53;
	public static final int CONTACT_US_FORM_SUBMIT = 54;
	public static final int CONTACT_US_EMAIL_INTENT = 55;
	public static final int CONTACT_US_SUCCESS = 56;
	public static final int CONTACT_US_FAIL = 57;
	
	/**
	 * Subscription and update-dialog texts continue the sequence at 58, directly after
	 * CONTACT_US_FAIL at 57.
	 */
	public static final int SEND_SUBSCRIPTION = 58;
	public static final int SEND_SUBSCRIPTION_SUCCESS = 59;
	public static final int SEND_SUBSCRIPTION_FAILED = 60;
	public static final int SEND_SUBSCRIPTION_TITLE = 61;
	public static final int SEND_SUBSCRIPTION_INVALID_EMAIL = 62;
	/**
	 * UPDATE_TITLE and UPDATE_PROCEED hold the same English word but stay separate indices because
	 * other tables word them differently. For example, the Indonesian entries at 63 and 66 are
	 * "Pembaruan" and "Perbarui".
	 */
	public static final int UPDATE_TITLE = 63;
	public static final int UPDATE_CONTENT = 64;
	public static final int UPDATE_CLOSE = 65;
	public static final int UPDATE_PROCEED = 66;
	
	/**
	 * The address text at this index is split with \n characters, so it needs a view that honours
	 * line breaks.
	 */
	public static final int CONTACT_US_ADDRESS = 67;
	public static final int SUBSCRIBE_TITLE = 68;
	public static final int SUBSCRIBE_SUBTITLE = 69;
	public static final int SUBSCRIBE_EMAIL_HINT = 70;
	/**
	 * SUBSCRIBE_BUTTON at 71 is the last constant. An index past the end of the selected array, or
	 * a negative one, makes getString throw ArrayIndexOutOfBoundsException instead of returning
	 * any default text.
	 */
	public static final int SUBSCRIBE_BUTTON = 71;
			
	/**
	 * English table, chosen when the stored language equals ENGLISH, which is also the case before
	 * anything has been saved. Entry n is the text for the constant whose value is n, so
	 * english[SEND] at 21 is "Send".
	 */
	private static final String english[] = { "Highlights" , 
		"All rights reserved",
		"<a href=\"http://newsportal.example/en/index.php/privacy_policy\">Personal character data</a>",
		"Author :",
		" Editor :",
		"Return",
		"Like ZE Journal?",
		"Comments",
		"New comment",
		"(%d comments)",
		"Relative news",
		"Nickname *",
		"Email *",
		"Comment *",
		"Add",
		"Cancel",
		"Loading...",
		"Not found",
		"Search result",
		"<b>Search keyword : </b>",
		"Send by e-mail",
		"Send",
		"The item was mailed",
		"Sending mail failed",
		"Sending comment succeeded",
		"Sending comment failed",
		"Send Error",
		"Messages deleted on the server",
		"Breaking news",
		"Please wait...",
		"Please fill all input",
		"Invalid email format",
		"Your device does not support this video play",
		"Content not available online",
		"There was an initialization error of YouTubePlayer",
		"Invalid response",
		"Server error",
		"Connection error",
		"Parsing error",
		"Internet offline",
		"Tweet shared successfully",
		"Read",
		"Change Language",
		"Shared with ZE Journal apps on android",
		"Categories",
		"Settings",
		"Privacy Policy",
		"Contact Us",
        "You can contact us via email :",
        "Or please use the form below :",
        "contact@newsportal.example",
        "Name * ",
        "Subject * ",
        "Message * ",
        "Submit",
        "Send email ...",
        "Your message has been sent, we will respond immediately\nThank you.",
        "Your message failed to send, please try again\nThank you.",

        "Subscribe",
        "Email has been added",
        "Add email failed, please try again\nThank you.",
        "Email Subscribe",
        "Please enter a valid email address",
        "Update",
        "New version available",
        "Close",
        "Update",
		"Example Tower Lt.5\nJl. Example No. 1\nExample City 00000\n\nPhone : +62 21 5550100\nFax : +62 21 5550199",
		"Don't miss Out",
		"Sign up for our newsletter to stay in the loop",
		"EMAIL ADDRESS",
		"SUBSCRIBE"
	};
	
	/**
	 * Indonesian table, chosen when the stored language equals INDONESIA. It follows the same
	 * positional order as the English table, so indo[CANCEL_BUTTON] at 15 is "Batal".
	 */
	private static final String indo[] = { 
		"Dalam Spotlight" , 
		"Semua hak dilindungi" , 
		"<a href=\"http://newsportal.example/id/index.php/privacy_policy\">Ketentuan Layanan</a>",
		"Penulis :",
		" Penyunting :",
		"Kembali" , 
		"Suka ZE Journal?" , 
		"Komentar" , 
		"Komentar Baru" , 
		"(%d komentar)" , 
		"Berita terkait",
		"Nama panggilan *" , 
		"Surel *" , 
		"Komentar *" , 
		"Tambah" , 
		"Batal" , 
		"Memuat" , 
		"Tidak ditemukan" , 
		"Hasil pencarian" , 
		"<b>Kata kunci : </b>" , 
		"Kirim melalui surel" , 
		"Kirim" , 
		"Artikel berhasil dikirim" , 
		"Artikel gagal dikirim" , 
		"Komentar berhasil dikirim" , 
		"Komentar gagal dikirim" , 
		"Pengiriman gagal" , 
		"Pesan telah dihapus dari server" , 
		"Berita hangat" , 
		"Mohon tunggu..." , 
		"Mohon isi semua input" , 
		"Format email salah" , 
		"Alat anda tidak bisa menyalakan video ini" , 
		"Konten tidak tersedia" , 
		"Ada kesalahan inisialisasi YouTubePlayer" , 
		"Respon tidak valid" , 
		"Kesalahan pada server" , 
		"Kesalahan pada koneksi" , 
		"Kesalahan pada parsing" , 
		"Internet mati" , 
		"Berbagi tweet berhasil" , 
		"Baca" , 
		"Ubah Bahasa" , 
		"Shared with ZE Journal apps on android" , 
		"Kategori" , 
		"Pengaturan" , 
		"Kebijakan Privasi" , 
		"Kontak Kami" ,
        "Anda dapat menghubungi kami melalui email :" ,  
        "Atau silakan isi form di bawah ini :" , 
        "contact@newsportal.example" ,  
        "Nama * " ,  
        "Judul Pesan * " ,  
        "Isi Pesan * " ,  
        "Kirim" ,  
        "Kirim surel ..." ,  
        "Pesan anda telah terkirim, kami akan segera meresponnya\nTerima kasih." ,  
        "Pesan anda gagal terkirim, mohon coba kembali\nTerima kasih." ,  
        "Berlangganan", 
		"Email telah ditambahkan", 
		"Email gagal ditambahkan, mohon coba kembali\nTerima kasih" , 
		"Berlangganan Email", 
		"Silakan masukkan alamat email yang benar" , 
		"Pembaruan", 
		"Versi baru telah tersedia", 
		"Tutup", 
		"Perbarui",

		"Example Tower Lt.5\nJl. Example No. 1\nExample City 00000\n\nTelepon : +62 21 5550100\nFax : +62 21 5550199",
		"Ikuti Update Terbaru",
		"Jangan lewatkan artikel terbaru kami!",
		"ALAMAT EMAIL",
		"SUBSCRIBE"
	};
	
	/**
	 * French table, used for the French name and for any stored value that is neither ENGLISH nor
	 * INDONESIA, because getString falls through to it in its final branch. It keeps the same
	 * positional order, so french[ADD_BUTTON] at 14 is "Ajouter".
	 */
	private static final String french[] = { 
		"À la une" ,
		"Tous droits réservés newsportal.example 2012 - 2016" ,
		"<a href=\"http://newsportal.example/index.php/privacy_policy\">Données a caractére personnel</a>",
		"Auteur :" ,
		" Editeur :" ,
		"Retour" , 
		"Vous aimez ZE Journal?" , 
		"Commentaires" , 
		"Nouveau commentaire" , 
		"(%d commentaires)" , 
		"Cela peut vous intéresser",
		"Pseudo *" , 
		"Courriel *" , 
		"Commentaire *" , 
		"Ajouter" , 
		"Annuler" , 
		"Chargement..." , 
		"Introuvable" , 
		"Résultat de la recherche" , 
		"<b>Mot-clé : </b>" , 
		"Envoyer par email" , 
		"Envoyer" , 
		"Votre courrier a été envoyé" , 
		"L'envoi de mail n'a pas" , 
		"Commentaire a été envoyé" , 
		"Commentaire Échec d'envoi" , 
		"Envoyer erreur" , 
		"Les messages supprimés sur le serveur" , 
		"Dernières nouvelles" , 
		"S'il vous plaît, attendez..." , 
		"S'il vous plaît remplir toutes les entrées" , 
		"Format e-mail invalide" , 
		"votre appareil ne supporte pas jouer cette vidéo" , 
		"Contenu non disponible en ligne" , 
		"Il y avait une erreur d'initialisation du YouTubePlayer" , 
		"Réponse invalide" , 
		"Erreur de serveur" , 
		"Erreur de connexion" , 
		"Une erreur d'analyse" , 
		"Internet est déconnecté" , 
		"Tweet partagé avec succès" , 
		"Lire" , 
		"Changer de Langue" ,
		"Shared with ZE Journal apps on android" ,
		"Catégorie" , 
		"Paramètres" , 
		"Politique de confidentialité" , 
		"Contact" ,
        "Vous pouvez nous contacter par courriel : " , 
        "Ou s'il vous plait remplissez le formulaire :" , 
        "contact@newsportal.example" , 
        "Nom * " , 
        "Sujet * " , 
        "Message * " , 
        "Soumettre" , 
        "Envoyer un courriel ..." , 
        "Votre message a été envoyé, nous vous répondrons immédiatement\nMerci." , 
        "Votre message n'a pas été envoyé. S'il vous plaît essayer à nouveau.\nMerci." , 
        "Souscrire à la newsletter", 
		"L'e-mail a été ajouté", 
		"L'ajout d'un e-mail a échoué , s'il vous plaît essayer à nouveau\nMerci.", 
		"Abonné par e-mail", 
		"S'il vous plaît insérez l'adresse Email", 
		"Mettre à jour", 
		"Nouvelle version disponible", 
		"Fermer", 
		"Mettre à jour",

		"Example Tower Lt.5\nJl. Example No. 1\nExample City 00000\n\nTéléphoner : +62 21 5550100\nFax : +62 21 5550199",
		"Ne manquez rien",
		"Inscrivez-vous à notre newsletter pour rester informé",
		"ADRESSE E-MAIL",
		"S'ABONNER"
	};
	
	/**
	 * Returns the saved display name, or ENGLISH when the LANGUAGE key has never been written.
	 * Both getString and getCode go through this method, so for the same stored value they resolve
	 * the same language.
	 */
	public static String getLanguage( Context context )
	{
		// Reads the app-wide default preferences file, so the language must be saved through the
		// same default preferences for this read to see it.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( context );
		return pref.getString( LANGUAGE , ENGLISH );
	}
	
	/**
	 * Returns the text for index res in the current language, where res should be one of the index
	 * constants above. For example, with "Indonesia" saved, getString(context, LOADING) reads
	 * indo[16] and returns "Memuat".
	 */
	public static String getString( Context context , int res )
	{
		String lang = getLanguage( context );
		// These are plain equals comparisons, so a value with different case or extra spaces, such
		// as "english", matches neither of the first two branches and ends up in the French table.
		if ( lang.equals( ENGLISH ))
		{
			return english[res];
		}
		else if ( lang.equals( INDONESIA ))
		{
			return indo[res];
		}
		else
		{
			// Catch-all branch: any value other than the two checked above selects the French
			// table, not only FRENCH itself.
			return french[res];
		}
	}
	
	/**
	 * Turns the stored display name into a two-letter code. For example, a saved "Indonesia"
	 * yields "id" and a saved "English" yields "en".
	 */
	public static String getCode ( Context context )
	{
		String lang = getLanguage( context );
		
		// A switch on a String compares with equals, so matching is exact and case-sensitive, just
		// as in getString.
		switch (lang)
		{
			case ENGLISH : return ENGLISH_CODE;
			case INDONESIA : return INDONESIA_CODE;
			case FRENCH : return FRENCH_CODE;
			
			// Unrecognised values map to the French code, mirroring getString's fallback to the
			// French table. So for any stored value, the code returned here names the language of
			// the texts getString serves; a saved "Deutsch", for instance, gives "fr" and French
			// texts.
			default : return FRENCH_CODE;
		
		}
		
	}
	
	/**
	 * French privacy-policy page as one HTML string built from h3 headings and p paragraphs. As a
	 * compile-time constant concatenation, it is joined once when compiled, not on each access.
	 * Neither getString nor getCode reads any of the three privacy texts; they are reached only by
	 * their constant names.
	 */
	public static final String CONTENT_PRIVACY = "<h3>Votre vie privée</h3>" +
	    		"<p>Votre vie privée est importante pour nous. Pour mieux protéger votre vie privée, nous publions cet avis expliquant nos pratiques" +
	    			" d'information en ligne et les choix que vous pouvez prendre sur la façon dont vos informations sont collectées et utilisées.\n" +
	    			"Pour rendre cet avis facile à trouver, nous le rendons disponible sur notre page d'accueil et à tous les points où des " +
	    			"informations personnelles identifiables peuvent être demandées.</p>" +
	    		"<h3>Google Adsense et le cookie DoubleClick DART</h3>" +
	    		"<p>Google, en tant que fournisseur de publicité tiers, utilise des cookies pour diffuser des publicités sur ce site. \n" +
	    			"L'utilisation des cookies DART par Google leur permet de diffuser des publicités aux visiteurs en fonction de leurs visites sur ce site ainsi que d'autres sites sur Internet.\n</p>" +
	    		"<p>Pour quitter les cookies de DART, vous pouvez visiter la politique de confidentialité du réseau de publicité et de publicité Google à l'adresse suivante : <a href=\"http://www.google.com/privacy_ads.html\" target=\"_blank\"><strong>http://www.google.com/privacy_ads.html</strong></a> Le suivi des utilisateurs via les mécanismes de cookie DART est soumis aux politiques de confidentialité de Google .</p>" +
	    		"<p>Les autres serveurs publicitaires tiers ou les réseaux publicitaires peuvent également utiliser des cookies pour suivre les activités des utilisateurs sur ce site web afin de mesurer l'efficacité de la publicité et pour d'autres raisons qui seront fournies dans leurs propres politiques de confidentialité.\n" +
	    			"newsportal.example n'a aucun accès ou contrôle sur ces cookies qui pourraient être utilisé par des annonceurs tiers.</p>" +
	    		"<h3>Collecte d'informations personnelles</h3>" +
	    		"<p>En visitant newsportal.example, l'adresse IP utilisée pour accéder au site sera enregistrée avec les dates et heures d'accès. \n" +
	    			"Cette information est purement utilisée pour analyser les tendances, administrer le site, suivre les mouvements des utilisateurs et recueillir de vastes informations démographiques pour un usage interne. \n" +
	    			"Plus important encore, toutes les adresses IP enregistrées ne sont pas liées à des informations personnelles identifiables.</p>" +
	    		"<h3>Liens vers des sites Web tiers</h3>" +
	    		"<p>Nous avons inclus des liens sur ce site pour votre utilisation et vos références. Nous ne sommes pas responsables des politiques de confidentialité sur ces sites. \n" +
	    			"Vous devez savoir que la politique de confidentialité de ces sites peut différer de la nôtre.</p>" +
	    		"<h3>Politique de commentaires</h3>" +
	    		"<p>newsportal.example a l'intention de modérer les commentaires avec d’une manière relativement légère, en croyant que les connaissances sont mieux obtenues grâce à l’affrontement ouvert d'idées conflictuelles.</p>" +
	    		"<p>Cependant, les commentaires et les commentateurs qui mettent l'accent sur des sujets qui ne sont pas liés à l'article en question, qui se livrent à des manquements ou à des attaques personnelles, qui préconisent une activité illégale ou dont la grammaire ou l'orthographe constitue un embarras ne seront pas tolérés.</p>" +
	    		"<p>Les individus devraient également éviter d'encombrer les fils de commentaires avec des remarques répétitives ou complètement non substantielles.</p>" +
	    		"<p>Rédigez vos commentaires attentivement. Évitez plusieurs remarques successives sur un sujet donné.</p>" +
	    		"<p>Passer un peu plus de temps et penser afin de produire un commentaire unique et plus complet est beaucoup mieux pour tous.</p>" +
	    		"<h3>Modifications apportées à cette déclaration de confidentialité</h3>" +
	    		"<p>Le contenu de cette déclaration peut être modifié à tout moment, à notre discrétion.</p>" +
	    		"<h3>Contactez-nous</h3>" +
	    		"<p>Si vous avez des questions concernant la politique de confidentialité de newsportal.example, vous pouvez nous contacter à :</p>" +
	    		
	    		"<p>Example Tower Lt.5</br>Jl. Example No. 1</br>Example City 00000</br>Courriel : " +
		    		"<a href=\"mailto:contact@newsportal.example\">contact@newsportal.example</a></br>Téléphoner : +62 21 5550100</br>Fax : +62 21 5550199</p>";

	/**
	 * Indonesian privacy text with the same sections in the same order as the French one. Here the
	 * comments policy is merged into a single paragraph.
	 */
	public static final String CONTENT_PRIVACY_ID = "<h3>Privasi Anda</h3>"+
    "<p>Privasi Anda sangat penting bagi kami. Untuk melindungi privasi Anda lebih baik kami sediakan pemberitahuan ini yang menjelaskan" +
        " kegiatan informasi online kami dan pilihan yang Anda buat tentang bagaimana informasi Anda dikumpulkan dan digunakan." +
        " Untuk membuat pemberitahuan ini mudah ditemukan, kami membuatnya tersedia dalam hompage kami dan di setiap " +
        "titik di mana informasi pribadi mungkin akan diperlukan.</p>" +

    "<h3>Google Adsense dan DoubleClick DART Cookie</h3>" +

	    		"<p>Google sebagai vendor iklan pihak ketiga, menggunakan cookies untuk menyajikan iklan dalam situs web ini. " +
                    "Pneggunaan DART cookies oleh Google memungkinkan mereka untuk menyajikan iklan kepada para pengunjung yang " +
                    "didasari oleh kunjungan mereka ke situs web ini serta situs lain di internet.</p>" +

                "<p>Jika Anda memilih keluar dari DART Cookies Anda dapat mengunjungi kebijakan privasi iklan dan konten Google di url " +
                    "berikut <a href=\"http://www.google.com/privacy_ads.html\"><strong>http://www.google.com/privacy_ads.html</strong></a> Pelacakan pengguna melalui mekanisme cookie DART tunduk pada kebijakan privasi Google sendiri.</p>" +

	    		"<p>Layanan server iklan atau jaringan iklan pihak ketika lainnya juga dapat menggunakan cookie untuk melacak aktivias pengguna di " +
                    "situs web ini untuk mengukur efektivitas iklan dan alasan lainnya yang akan tersedia dalam kebijakan privasi mereka sendiri, " +
                    "newsportal.example tidak memiliki akses atau kendali atas cookie yang mungkin digunakan oleh pengiklan pihak ketiga.</p>" +

	    	"<h3>Pengumpulan Informasi Pribadi</h3>" +
	    	
	    	"<p>Ketika mengunjungi newsportal.example, alamat IP yang digunakan untuk mengakses situs web ini akan tercatat bersama dengan tanggal" +
                " dan waktu akses. " +
                    "Informasi ini semata-mata digunakan untuk menganalisis kecenderungan, mengelola situs web, melacak pergerakan " +
                    "pengguna dan mengumpulkan informasi demografis luas untuk penggunaan internal. " +
                    "Yang paling penting, setiap alamat IP yang tercatat tidaklah terhubung dengan informasi pribadi.</p>" +

	    	"<h3>Tautan situs web pihak ketiga</h3>" +
	    	"<p>Kami memuat tautan dalam situs ini untuk referensi dan penggunaan Anda. Kami tidak bertanggung jawab atas kebijakan privasi situs-situs web ini." +
	    		" Anda harus menyadari bahwa kebijakan privasi dari situs-situs web ini mungkin berbeda dengan kebijakan privasi kami.</p>" +


		"<h3>Kebijakan komentar</h3>" +
		"<p>newsportal.example bermaksud untuk memoderasi komentar dengan cara yang relatif ringan, kami percaya bahwa cara terbaik mendapatkan pengetahuan adalah melalui bentrokan gagasan terbuka yang saling bertentangan. Namun, komentar dan para komentator yang berfokus pada topik yang tidak terkait, yang secara substansial menggunakan kata-kata kotor atau menyerang individu tertentu, yang menganjurkan aktivitas ilegal atau yang menggunakan tata bahasa atau ejaan yang merupakan ejekan tidak akan ditoleransi. "+
		"Komentator juga tidak diperbolehkan memenuhi kolom komentar dengan pernyataan berulang-ulang atau yang benar-benar non-substansif; tulis komentar Anda secara bijak. "+
		"Menghabiskan sedikit waktu untuk memikirkan komentar yang komprehensif akan menjadi jauh lebih baik bagi semua orang.</p>"+

	    	"<h3>Perubahan terhadap pernyataan Privasi ini</h3>" +
	    	"<p>Konten dari pernyataan ini mungkin dapat diubah kapan pun, menurut kebijaksanaan.</p>" +



	    	"<h3>Kontak kami</h3>" +
	    	"<p>Jika Anda memiliki pertanyaan mengenai kebijakan privasi newsportal.example, Anda dapat menghubungi kami di :</p>" +

	    	"<p>Example Tower Lt.5</br>Jl. Example No. 1</br>Example City 00000</br>Surel : " +
                    "<a href=\"mailto:contact@newsportal.example\">contact@newsportal.example</a></br>Telepon : +62 21 5550100</br>Fax : +62 21 5550199</p>";


	/**
	 * English privacy text in the same section order, ending with the contact paragraph. A new
	 * section placed before the contact heading keeps the layout shared by all three versions.
	 */
	public static final String CONTENT_PRIVACY_EN = "<h3>Your Privacy</h3>" + 
	    		"<p>Your privacy is important to us. To better protect your privacy we provide this notice explaining our online information" + 
	    			" practices and the choices you can make about the way your information is collected and used. To make this notice easy" +
	    			" to find, we make it available on our homepage and at every point where personally identifiable information may be " +
	    			"requested.</p>" + 
	    		"<h3>Google Adsense and the DoubleClick DART Cookie</h3>" +
	    		"<p>Google, as a third party advertisement vendor, uses cookies to serve ads on this site. The use of DART cookies by Google enables them to serve adverts to visitors that are based on their visits to this website as well as other sites on the internet.</p>" +
                "<p>To opt out of the DART cookies you may visit the Google ad and content network privacy policy at the following url <a href=\"http://www.google.com/privacy_ads.html\" target=\"_blank\"><strong>http://www.google.com/privacy_ads.html</strong></a> Tracking of users through the DART cookie mechanisms are subject to Google’s own privacy policies.</p>" +
	    		"<p>Other Third Party ad servers or ad networks may also use cookies to track users activities on this website to measure advertisement effectiveness and other reasons that will be provided in their own privacy policies, newsportal.example has no access or control over these cookies that may be used by third party advertisers.</p>" +
	    		"<h3>Collection of Personal Information</h3>" + 
	    		"<p>When visiting newsportal.example, the IP address used to access the site will be logged along with the dates and times of access." +
	    			" This information is purely used to analyze trends, administer the site, track users movement and gather broad demographic " +
	    			"information for internal use. Most importantly, any recorded IP addresses are not linked to personally identifiable information.</p>" +
	    		"<h3>Links to third party Websites</h3>" +
	    		"<p>We have included links on this site for your use and reference. We are not responsible for the privacy policies on these websites. You should be aware that the privacy policies of these sites may differ from our own.</p>" +
	    		"<h3>Comments Policy</h3>" +
	    		"<p>newsportal.example intends to moderate comments with a relatively light hand, believing that knowledge is best obtained through the open clash of conflicting ideas. However, comments and commentators that focus on topics unrelated to the article in question, who substantially indulge in profanities or personal attacks, who advocate illegal activity, or whose grammar or spelling constitutes an embarrassment will not be tolerated. " +
		    	"Individuals should also avoid cluttering up threads with repetitious or completely non-substantive remarks; craft your comments carefully. Please avoid multiple, successive remarks on a given thread. Spending a bit more time and thought in order to produce a single, more comprehensive comment is much better for everyone.</p>" +
	    		"<h3>Changes to this Privacy Statement</h3>" +
	    		"<p>The contents of this statement may be altered at any time, at our discretion.</p>" +
	    		"<h3>Contact us</h3>" +
	    		"<p>If you have any questions regarding the privacy policy of newsportal.example then you may contact us at :</p>" +
	    		
	    		"<p>Example Tower Lt.5</br>Jl. Example No. 1</br>Example City 00000</br>Email : " +
		    		"<a href=\"mailto:contact@newsportal.example\">contact@newsportal.example</a></br>Phone : +62 21 5550100</br>Fax : +62 21 5550199</p>";

}
