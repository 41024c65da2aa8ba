package com.bravetia.samplemailintent;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.bravetia.samplemailintent.analisis.Chat;
import com.bravetia.samplemailintent.analisis.Participante;
import com.bravetia.samplemailintent.analisis.adjetivos.Besucon;
import com.bravetia.samplemailintent.analisis.adjetivos.Curioso;
import com.bravetia.samplemailintent.analisis.adjetivos.Emoticonero;
import com.bravetia.samplemailintent.analisis.adjetivos.Hiperactivo;
import com.bravetia.samplemailintent.analisis.adjetivos.Interesante;
import com.bravetia.samplemailintent.analisis.adjetivos.Loro;
import com.bravetia.samplemailintent.analisis.adjetivos.Pasota;
import com.bravetia.samplemailintent.analisis.adjetivos.Rancio;
import com.bravetia.samplemailintent.analisis.adjetivos.Reportero;
import com.bravetia.samplemailintent.analisis.adjetivos.Risitas;
import com.bravetia.samplemailintent.analisis.adjetivos.Shakespeare;
import com.bravetia.samplemailintent.database.DatabaseDataSource;
import com.bravetia.samplemailintent.fragments.AboutFragment;
import com.bravetia.samplemailintent.fragments.AnalisisFragment;
import com.bravetia.samplemailintent.fragments.ChatsFragment;
import com.bravetia.samplemailintent.fragments.HelpFragment;
import com.bravetia.samplemailintent.model.Analisis;
import com.bravetia.samplemailintent.model.Puestos;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends the support ActionBarActivity so the support action bar and the v4 drawer toggle can be
 * used together.
 */
public class MainActivity extends ActionBarActivity {

    /**
     * Title shown in the action bar; setTitle overwrites it and pushes it to the bar at once.
     */
    private CharSequence mTitle;
    private CharSequence mDrawerTitle;
    /**
     * Root drawer layout; the click handlers close the drawer through it after switching
     * fragments.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * The left drawer panel itself, passed to closeDrawer, which needs the drawer view rather than
     * the root layout.
     */
    private LinearLayout mDrawerLinearLayout;
    /**
     * Created in setupApplication, so onPostCreate, onConfigurationChanged, onOptionsItemSelected
     * and setDrawerIndicatorEnabled all depend on onCreate having run first.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Mail subject of the shared chat, written by getTxtUriFromMailIntent and read by
     * almacenarChat, both from the same doInBackground call; null when the intent had no subject,
     * and almacenarChat then uses a default title.
     */
    private String subjectTituloChatAnalizado;

    private AdView mAdView;
    private static final String AD_UNIT_ID = "INSERT_YOUR_AD_UNIT_ID_HERE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupApplication, because that method looks up the drawer,
        // the menu entries and the ad view by id.
        setContentView(R.layout.activity_main);

        setupApplication();

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // Stays false unless every check below passes, so any other share or a normal launch falls
        // through to the chat list.
        boolean isWhatsAppIntent = false;

        if (Intent.ACTION_SEND.equals(action)) {
            Log.d(MainActivity.class.getSimpleName(), "Send Single");
            if (type == null) {
                Log.d(MainActivity.class.getSimpleName(), "Send Single - NO TYPE");
            } else {
                // Single shares are only logged; they never set isWhatsAppIntent, so they always
                // open the chat list.
                Log.d(MainActivity.class.getSimpleName(), "Send Multiple - " + type);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {

            Log.d(MainActivity.class.getSimpleName(), "Send Multiple");
            if (type == null) {
                Log.d(MainActivity.class.getSimpleName(), "Send Multiple - NO TYPE");
            } else {
                Log.d(MainActivity.class.getSimpleName(), "Send Multiple - " + type);
                // The comparison is exact, so a share typed text/plain does not match and is not
                // analysed.
                if (type.equals("text/*")) {
                    // Attachments come from EXTRA_STREAM as a list of Uris; it is null when the
                    // sender attached nothing.
                    ArrayList<Uri> attachment = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                    if (attachment == null) {
                        Log.w("handleMailIntent", "No Data attached");
                    } else {
                        for (Uri uri : attachment) {
                            Log.d("handleMailIntent", "Attached: " + uri.toString());
                        }
                    }

                    // Scans the same list a second time and keeps the last Uri whose text after
                    // its final dot is .txt, matching case as written.
                    if (attachment != null) {
                        Uri uriResult = null;
                        for (Uri uri : attachment) {
                            String path = uri.toString();
                            int dotIndex = path.lastIndexOf(".");
                            String extension = dotIndex >= 0 ? path.substring(dotIndex) : "";
                            Log.d("extension", extension);
                            if (extension.equals(".txt")) {
                                uriResult = uri;
                            }
                            Log.d("handleMailIntent", "Attached: " + uri.toString());
                        }

                        if (uriResult != null) {
                            // The decoded path is split into segments; for
                            // /storage/WhatsApp/Media/chat.txt they are storage, WhatsApp, Media
                            // and chat.txt, and the second one matches exactly.
                            List<String> pathSegments = uriResult.getPathSegments();
                            for (String nombre: pathSegments) {
                                //comprobamos que esta en WhatsApp
                                if (nombre.equals("WhatsApp")) {
                                    isWhatsAppIntent = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        if (isWhatsAppIntent) {
            Context ctx = getApplicationContext();
            // The analysis runs off the UI thread and the fragment is shown at once without
            // waiting. Its outcome reaches the screens only through DataManager, since
            // onPostExecute just logs it.
            // A configuration change recreates the activity with the same intent; the chat was
            // already analysed and stored then.
            if (savedInstanceState == null) new AsyncAnalyzeChat(ctx, intent).execute();
            // The tag comes from a string resource so that this lookup and the drawer handlers
            // address the same fragment instance.
            final String TAG = getResources().getString(R.string.fragment_analisis);
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(TAG);

            //Si es nulo o no es visible substituye al actual por el fragmento nuevo
            if(fragment == null || !fragment.isVisible())
            {
                // Replacing rather than adding keeps only one fragment in content_frame; the
                // transaction is not placed on the back stack.
                fragment = new AnalisisFragment();

                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.content_frame, fragment, TAG);
                ft.commit();
            }
        } else {
            //opcion de cargar inicio
            final String TAG = getResources().getString(R.string.fragment_chats);
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(TAG);

            //Si es nulo o no es visible substituye al actual por el fragmento nuevo
            if(fragment == null || !fragment.isVisible())
            {
                // Default screen for any launch that was not recognised as a WhatsApp chat share.
                fragment = new ChatsFragment();

                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.content_frame, fragment, TAG);
                ft.commit();
            }
        }
    }

    /**
     * Inicializamos las variables con los valores por defecto
     */
    private void setupApplication() {

        // Obtenemos el titulo de la actividad
        mTitle = mDrawerTitle = getTitle();

        // These views must exist in activity_main, or the calls below fail when setupApplication
        // runs.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLinearLayout = (LinearLayout) findViewById(R.id.left_drawer);

        // Establecemos la sombra del drawer
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // Lets the home icon receive taps, which onOptionsItemSelected hands to the drawer toggle
        // so tapping it opens or closes the drawer.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Establecemos el objeto que se mueve al abrir el drawer
        mDrawerToggle = new ActionBarDrawerToggle(
                this, /* Context del host */
                mDrawerLayout, /* DrawerLayout que contiene el drawer */
                R.drawable.ic_navigation_drawer, /* Nav Drawer image que se puede cambiar */
                R.string.drawer_open, /* Se describe que es accesible para personas con discapacidad*/
                R.string.drawer_close) /* Se describe que es accesible para personas con discapacidad*/ {

            /** Se llama cuando un drawer se ha cerrado */
            @Override
            public void onDrawerClosed(View view) {
            }

            /** Se llama cuando un drawer se ha abierto */
            @Override
            public void onDrawerOpened(View drawerView) {
            }
        };

        // Establecemos el objecto anterior como el listener del drawer
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        //Menu Fragment Chats
        View chatsDrawerMenu = findViewById(R.id.chatsDrawerMenu);
        // Each drawer entry follows the same steps: clear the back stack, replace the content
        // frame unless the tagged fragment is already visible, then close the drawer.
        chatsDrawerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("goChats");

                // Same tag as used in onCreate, so a chat list that is already showing is found
                // and left untouched.
                final String TAG = getResources().getString(R.string.fragment_chats);
                FragmentManager fragmentManager = getSupportFragmentManager();

                //Borramos el historial de fragmentos
                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                Fragment fragment = fragmentManager.findFragmentByTag(TAG);

                //Si es nulo o no es visible substituye al actual por el fragmento nuevo
                if(fragment == null || !fragment.isVisible())
                {
                    // A new instance is needed because a fragment found by tag but not visible is
                    // not reused here.
                    fragment = new ChatsFragment();

                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.replace(R.id.content_frame, fragment, TAG);
                    ft.commit();
                }
                //Cerrar el drawer
                mDrawerLayout.closeDrawer(mDrawerLinearLayout);
            }
        });

        //Help Fragment
        View helpDrawerMenu = findViewById(R.id.helpDrawerMenu);
        // Opens the help fragment using the same clear, replace and close steps as the chats
        // entry.
        helpDrawerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("goHelp");

                // Tag from fragment_help; it must differ from the other tags so the visibility
                // check finds the right fragment.
                final String TAG = getResources().getString(R.string.fragment_help);
                FragmentManager fragmentManager = getSupportFragmentManager();

                //Borramos el historial de fragmentos
                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                Fragment fragment = fragmentManager.findFragmentByTag(TAG);

                //Si es nulo o no es visible substituye al actual por el fragmento nuevo
                if(fragment == null || !fragment.isVisible())
                {
                    fragment = new HelpFragment();

                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.replace(R.id.content_frame, fragment, TAG);
                    ft.commit();
                }
                //Cerrar el drawer
                mDrawerLayout.closeDrawer(mDrawerLinearLayout);
            }
        });

        //About Fragment
        View aboutDrawerMenu = findViewById(R.id.aboutDrawerMenu);
        // Opens the about fragment with the same steps as the other drawer entries.
        aboutDrawerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("goAbout");

                final String TAG = getResources().getString(R.string.fragment_about);
                FragmentManager fragmentManager = getSupportFragmentManager();

                //Borramos el historial de fragmentos
                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                Fragment fragment = fragmentManager.findFragmentByTag(TAG);

                //Si es nulo o no es visible substituye al actual por el fragmento nuevo
                if(fragment == null || !fragment.isVisible())
                {
                    // Built fresh each time the about fragment is not the one on screen.
                    fragment = new AboutFragment();

                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.replace(R.id.content_frame, fragment, TAG);
                    ft.commit();
                }
                //Cerrar el drawer
                mDrawerLayout.closeDrawer(mDrawerLinearLayout);
            }
        });

        // Look up the AdView as a resource and load a request.
        mAdView = (AdView) this.findViewById(R.id.adView);
        // Registers one device id as a test device, so the ad SDK serves test ads to that device
        // and regular requests to all others.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("DA07916BC8BF93FE2E26C1E1FEC09E85").build();
        // The ad loads asynchronously; failure to load does not affect the drawer or the
        // fragments.
        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything means this activity adds no items of its own
        // to the options menu.
        return true;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Keeps the title in mTitle as well as showing it, so the value stays available after the
        // call.
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    /**
     * When using the ActionBarDrawerToggle, you must call it during
     * onPostCreate() and onConfigurationChanged()...
     */

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The super call runs first so that restored drawer state is in place before the toggle
        // reads it.
        super.onPostCreate(savedInstanceState);
        // Sincronizamos el estado del toggle despues de su restauracion
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Forwarded so the toggle can refresh its indicator after rotation or other configuration
        // changes.
        super.onConfigurationChanged(newConfig);
        // Pasamos cualquier cambio de la configuración al drawer
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * The toggle claims taps on the home icon; anything else goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Se pasan los eventos al drawer toggle
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Plain delegation; with no transaction added to the back stack, back usually leaves the
        // activity.
        super.onBackPressed();
    }

    /**
     * Establecemos si mostrar o no el indicador del drawer
     *
     */
    public void setDrawerIndicatorEnabled(boolean state) {
        // Esta habilitado el drawer o no
        mDrawerToggle.setDrawerIndicatorEnabled(state);
    }

    /**
     * Turns the analysed chat into the persisted model: builds an Analisis with counts and
     * per-category rankings, serialises it to JSON, inserts a row and registers the result in
     * DataManager. It runs from doInBackground, so it is off the UI thread.
     */
    private void almacenarChat(Chat chatAalmacenar) {
        //almacenar
        DatabaseDataSource datasource;
        // The activity itself is the context; the source must be opened before createChat and is
        // closed at the end.
        datasource = new DatabaseDataSource(this);
        datasource.open();

        //preparamos el objeto para enviarlo
        String text = null;
        Analisis analisis = new Analisis();
        ArrayList<Participante> participantes = chatAalmacenar.getParticipantes();
        // Stores the count of participants, not the list; the list is used only to build the
        // affinity map below.
        analisis.setParticipantes(participantes.size());
        analisis.setNumeroDias(chatAalmacenar.getNumDias());
        analisis.setNumeroMensajes(chatAalmacenar.getNumeroMensajesEnviados());

        //almacenamos todos los datos en un objeto json para luego registrarlo en la bd
        //hacemos un Puestos de cada analisis Map<TipoAnalisis,Puestos>
        Map<Analisis.TipoAnalisis, Puestos> puestosPorAnalisis = new HashMap<>();
        // Affinity rankings are kept per participant name; two participants with the same name
        // would share one entry, the later one winning.
        Map<String, Puestos> puestosPorAfinidad = new HashMap<>();

        //recogemos el analisis por afinidad
        for (Participante par: participantes) {
            //creamos el map de posiciones para cada participante
            Puestos puestos = new Puestos();
            // Each participant's Puestos holds the ranking returned for that name by
            // getResultadosAfinidad.
            puestos.setPosiciones(chatAalmacenar.getResultadosAfinidad(par.getNombre()));
            puestosPorAfinidad.put(par.getNombre(), puestos);
        }
        analisis.setPuestosPorAfinidad(puestosPorAfinidad);

        // Eleven categories follow, each mapping an adjective's tipo to a TipoAnalisis key; the
        // key names differ from the classes in some cases (Reportero to CAMARA, Emoticonero to
        // EMOTICONOS, Risitas to RISUENO). DataManager.isAnalisisAnalizado checks these keys, so a
        // category missing here is reported as not analysed, except AFINIDAD.
        Puestos puestos = new Puestos();
        puestos.setPosiciones(chatAalmacenar.getResultados(Besucon.tipo));
        puestosPorAnalisis.put(Analisis.TipoAnalisis.BESUCON, puestos);
        Puestos puestos1 = new Puestos();
        puestos1.setPosiciones(chatAalmacenar.getResultados(Reportero.tipo));
        puestosPorAnalisis.put(Analisis.TipoAnalisis.CAMARA, puestos1);
        Puestos puestos2 = new Puestos();
        puestos2.setPosiciones(chatAalmacenar.getResultados(Emoticonero.tipo));
        puestosPorAnalisis.put(Analisis.TipoAnalisis.EMOTICONOS, puestos2);
        Puestos puestos3 = new Puestos();
        puestos3.setPosiciones(chatAalmacenar.getResultados(Interesante.tipo));
        puestosPorAnalisis.put(Analisis.TipoAnalisis.INTERESANTE, puestos3);
        Puestos puestos4 = new Puestos();
        puestos4.setPosiciones(chatAalmacenar.getResultados(Loro.tipo));
        puestosPorAnalisis.put(Analisis.TipoAnalisis.LORO, puestos4);
        Puestos puestos5 = new Puestos();
        puestos5.setPosiciones(chatAalmacenar.getResultados(Pasota.tipo));
        puestosPorAnalisis.put(Analisis.TipoAnalisis.PASOTA, puestos5);
        Puestos puestos6 = new Puestos();
        puestos6.setPosiciones(chatAalmacenar.getResultados(Rancio.tipo));
        puestosPorAnalisis.put(Analisis.TipoAnalisis.RANCIO, puestos6);
        Puestos puestos7 = new Puestos();
        puestos7.setPosiciones(chatAalmacenar.getResultados(Shakespeare.tipo));
        puestosPorAnalisis.put(Analisis.TipoAnalisis.SHAKESPEARE, puestos7);
        Puestos puestos8 = new Puestos();
        puestos8.setPosiciones(chatAalmacenar.getResultados(Risitas.tipo));
        puestosPorAnalisis.put(Analisis.TipoAnalisis.RISUENO, puestos8);
        Puestos puestos9 = new Puestos();
        puestos9.setPosiciones(chatAalmacenar.getResultados(Curioso.tipo));
        puestosPorAnalisis.put(Analisis.TipoAnalisis.CURIOSO, puestos9);
        Puestos puestos10 = new Puestos();
        puestos10.setPosiciones(chatAalmacenar.getResultados(Hiperactivo.tipo));
        puestosPorAnalisis.put(Analisis.TipoAnalisis.HIPERACTIVO, puestos10);

        // Attached after all eleven puts so the stored map is complete before serialisation.
        analisis.setPuestosPorAnalisis(puestosPorAnalisis);

        //datos del chat
        com.bravetia.samplemailintent.model.Chat chatAnalizado = new com.bravetia.samplemailintent.model.Chat();
        if (subjectTituloChatAnalizado == null) {
            chatAnalizado.setTitulo("Conversación analizada");
        } else {
            chatAnalizado.setTitulo(subjectTituloChatAnalizado);
        }
        // Stamped with the current time when the analysis is saved, not when the chat took place.
        chatAnalizado.setFecha(Calendar.getInstance().getTime());
        chatAnalizado.setAnalisis(analisis);
        // Counts are copied from the Analisis just built, so the row and the JSON agree.
        chatAnalizado.setNumeroParticipantes(analisis.getParticipantes());
        chatAnalizado.setNumeroMensajes(analisis.getNumeroMensajes());

        try {
            ObjectMapper mapper = new ObjectMapper();
            // With this feature off, empty arrays and collections are left out of the JSON instead
            // of written as [].
            mapper.configure(SerializationFeature.WRITE_EMPTY_JSON_ARRAYS, false);
            String jsonString = mapper.writeValueAsString(analisis);
            // If serialisation fails, text stays null and the row below is still inserted with no
            // analysis body.
            text = jsonString;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            Log.d("ERROR JsonProcessingException", e.toString());
        }

        // The id returned by the database becomes the chat's key in DataManager, so it must be set
        // before the chat is registered.
        Long idDatabase = datasource.createChat(
                chatAnalizado.getTitulo(),
                chatAnalizado.getNumeroParticipantes(),
                chatAnalizado.getNumeroMensajes(),
                text
        );
        // Must be set before addChatAnalizado, which indexes the map by getId().
        chatAnalizado.setId(idDatabase);

        //insertamos el chat en datamanager para poder usarlo posteriormente
        DataManager.getInstance().addChatAnalizado(chatAnalizado);
        // Set after the chat is added, so once a screen sees a non-null id, getChatAnalizado()
        // already finds the chat.
        DataManager.getInstance().setIdChatAnalizado(idDatabase);

        // Closed only after the DataManager update; the stored model object stays in memory after
        // the database closes.
        datasource.close();
    }

    /**
     * Inner, non-static task, so it can call almacenarChat and getTxtUriFromMailIntent on the
     * activity that started it. Started with no arguments; the String params are not read.
     */
    private class AsyncAnalyzeChat extends AsyncTask<String, Integer, String> {
        /**
         * Only these two values are returned by doInBackground, and onPostExecute branches on
         * them.
         */
        public static final String ANALYZECHAT_OK = "ANALYZECHAT_OK";
        public static final String ANALYZECHAT_ERROR = "ANALYZECHAT_ERROR";

        /**
         * The application context passed from onCreate; doInBackground does not read it, since
         * storage uses the activity.
         */
        private Context context;
        /**
         * The original share intent, read again here to locate the attachment and the subject.
         */
        private Intent intent;

        public AsyncAnalyzeChat(Context ctx, Intent inte) {
            context = ctx;
            intent = inte;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the work starts; it only logs.
            Log.d("onPreExecute", "onPreExecute");
            super.onPreExecute();
        }

        /**
         * Does the analysis off the UI thread and reports through DataManager: a fresh id on
         * success, or the error flag on failure.
         */
        @Override
        protected String doInBackground(String... params) {
            //preparamos el analisis
            Uri data = getTxtUriFromMailIntent(intent);
            // The file path, not the full Uri, is what analyzeWhatsappChat receives.
            String filename = data.getPath();

            //obtenemos el analisis
            DataManager.getInstance().setIdChatAnalizado(null);
            DataManager.getInstance().setErrorAnalizarChat(false);
            Chat chatAnalizado = new Chat();
            // analyzeWhatsappChat returns false when the file could not be analysed; only a true
            // result is stored.
            boolean resAnalisis = chatAnalizado.analyzeWhatsappChat(filename);
            String resultado;
            if (resAnalisis) {
                //lo almacenamos
                almacenarChat(chatAnalizado);
                resultado = ANALYZECHAT_OK;
            } else {
                // On failure no row is written and the id stays null, so the error flag is the
                // only signal readers get.
                DataManager.getInstance().setErrorAnalizarChat(true);
                resultado = ANALYZECHAT_ERROR;
            }
            return resultado;
        }

        /**
         * doInBackground never calls publishProgress, so nothing here is triggered by the
         * analysis.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            Log.d("onProgressUpdate", "onProgressUpdate");
            super.onProgressUpdate(values);
        }

        /**
         * Runs on the UI thread with the value from doInBackground; it only logs which case
         * occurred.
         */
        @Override
        protected void onPostExecute(String result) {
            Log.d("onPostExecute", "onPostExecute");

            if (result.equals(ANALYZECHAT_OK)) {
                Log.d("onPostExecute", ANALYZECHAT_OK);
            } else {
                Log.d("onPostExecute", ANALYZECHAT_ERROR);
            }

            super.onPostExecute(result);
        }
    }


    /**
     * Returns the last attachment whose Uri ends in .txt, or null when there is none or no
     * EXTRA_STREAM. As a side effect it stores the subject for almacenarChat, so it must run
     * before that method.
     */
    private Uri getTxtUriFromMailIntent(Intent intent) {
        Uri curUri = null;

        // Recipients are read only for logging; a null list is logged and otherwise ignored.
        String[] mail = intent.getStringArrayExtra(Intent.EXTRA_EMAIL);
        if (mail == null) {
            Log.i("handleMailIntent:", "to: null");
        }

        String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        // Saved even when null; almacenarChat then falls back to its default title.
        subjectTituloChatAnalizado = subject;
        Log.i("handleMailIntent:", "subject: " + subject);

        // The body is logged but plays no part in the analysis.
        String body = intent.getStringExtra(Intent.EXTRA_TEXT);
        Log.i("handleMailIntent:", "body: " + body);

        ArrayList<Uri> mData = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (mData == null) {
            Log.w("handleMailIntent", "No Data attached");
        } else {
            for (Uri uri : mData) {
                String path = uri.toString();
                int dotIndex = path.lastIndexOf(".");
                // Same rule as in onCreate, so the Uri chosen here is the one that passed the
                // WhatsApp check there.
                String extension = dotIndex >= 0 ? path.substring(dotIndex) : "";
                Log.d("extension", extension);
                if (extension.equals(".txt")) {
                    curUri = uri;
                }
                Log.d("handleMailIntent", "Attached: " + uri.toString());
            }
        }

        return curUri;
    }

}
