/*
 * Shows the detail of one point of sale, picked by the "PUNTO" extra, and lets the user open its
 * executives, sales, photos, checklist and service screens. On create it runs two background tasks
 * in turn: the executive list, then the point detail, after which cargaLista builds the rows from
 * the first DetalleDAO record. Tapping a row dispatches on the row's name. What happens next
 * depends on formato, which cargaLista sets from the record. The tasks share the activity's fields
 * (con, formato, region, strEjecutivos, ejecutivosCant), and screenshot detection is active only
 * between onStart and onStop.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.NED.NedGrafica;
import actin.mx.com.CPRRetail.adapter.DetalleAdapter;
import actin.mx.com.CPRRetail.adapter.EjecutivoAdapter;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.DetalleDAO;
import actin.mx.com.CPRRetail.dao.NED.EjecutivoNedDAO;
import actin.mx.com.CPRRetail.dao.VisorFotoDAO;
import actin.mx.com.CPRRetail.pojo.DetallePOJO;
import actin.mx.com.CPRRetail.pojo.DetallesPOJO;
import actin.mx.com.CPRRetail.pojo.NED.EjecutivoNedPOJO;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DetallePunto extends AppCompatActivity implements View.OnClickListener, ScreenshotDetectionDelegate.ScreenshotDetectionListener{
	private Context ctx;
	/**
	 * Created lazily by whichever background task runs first, then reused by all later tasks.
	 */
	private Conexion con;
	private Toolbar toolbar;
	private ListView lista;
	private View view;
	/**
	 * Kept so a repeated tap on the NED photos row can cancel a fetch that is still running before
	 * starting a new one.
	 */
	private VisorFotos visorFotos;
	private SharedPreferences sharedPref;
	private static final String MyPREFERENCES = "MyPrefs";
	private static final String INFOPTO = "Info";
	/**
	 * The "Info" preferences carry the point's title, id, format and executives to BotonesCheck.
	 */
	private SharedPreferences infoPto;
	private SharedPreferences.Editor editorInfo;
	/**
	 * Kept for the same reason as visorFotos: a new NED checklist tap replaces any download still
	 * running.
	 */
	private PdfNed pdfNed;
	private SharedPreferences attuidShared;
	private VisorFotoDAO visorFotoDAO;
	/**
	 * Built at field initialisation with this activity as both host and listener; it is started in
	 * onStart and stopped in onStop.
	 */
	private ScreenshotDetectionDelegate screenshotDetectionDelegate =
			new ScreenshotDetectionDelegate(this, this);
	private BottomSheetScreenShot bottomSheetScreenShot;

	/**
	 * These start as "" so equalsIgnoreCase calls never meet null before the tasks and cargaLista
	 * fill them.
	 */
	private String ptn="";
	private String idPunto="";
	private String director="";
	private String region="";
	private String gerentev="";
	private String coordinadorv="";
	private String gerentet="";
	private String cia="";
	private String ejecutivosCant="";
	private String strEjecutivos="";
	private String nombrePunto="";
	private String canal="";
	private String dealer="";
	private String activo="";
	private String formato="";
	private  String status="";
	private  String dash="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// "MyPrefs" supplies PTN, NUMCIA and perfil, all read later by this screen.
		sharedPref = getSharedPreferences(MyPREFERENCES, 0);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_detalle_punto);

		ctx = this;
		final Bundle extras = getIntent().getExtras();
		idPunto = extras.getString("PUNTO");
		try{
      // dash is optional; when absent it stays "", which cargaLista and the tasks treat as any
      // value other than "S".
      dash = extras.getString("dash", "");
		}catch (Exception e){
			e.printStackTrace();
		}

		infoPto = getSharedPreferences(INFOPTO,0);
		editorInfo = infoPto.edit();
		attuidShared = getSharedPreferences("ATTUID", 0);
		
		toolbar = findViewById(R.id.toolDetalle);
		lista =findViewById(R.id.listaDetalle);

		ptn = sharedPref.getString("PTN", "");
		// cia falls back to "596" when NUMCIA has never been stored; every server call below
		// passes it.
		cia = sharedPref.getString("NUMCIA", "596");
		setSupportActionBar(toolbar);
		if(getSupportActionBar()!=null)
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		toolbar.setTitleTextColor(getResources().getColor(R.color.blanco));
		setTitle("Detalle");

		// Rows are matched by name ignoring case, so these labels must agree with the ones
		// cargaLista adds, e.g. the "VENTAS" row reaches the "Ventas" branch.
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DetallesPOJO datosLista = (DetallesPOJO) lista.getItemAtPosition(position);

				if(datosLista.getNombre().equalsIgnoreCase("Ejecutivos")){
					new ViewDialog().showDialog(DetallePunto.this,"");
				}else if(datosLista.getNombre().equalsIgnoreCase("Ventas")){

					// For NED points the "VENTAS" row downloads that point's executives first;
					// EjecutivosNED then opens the dialog in NED mode.
					new EjecutivosNED(DetallePunto.this).execute();

				}else if(datosLista.getNombre().equalsIgnoreCase("Fotos")){
					// formato comes from the detail record, so NED points fetch photos from the
					// server while other formats open GaleriaPunto.
					if(formato.equalsIgnoreCase("NED")){
						if (visorFotos != null) {
							if (visorFotos.getStatus() == AsyncTask.Status.RUNNING)
								visorFotos.cancel(true);
							visorFotos = null;
						}
						visorFotos =new VisorFotos(DetallePunto.this, ptn);
						visorFotos.execute();
					}else {
						Intent fotos = new Intent(DetallePunto.this, GaleriaPunto.class);
						fotos.putExtra("PUNTO",idPunto);
						startActivity(fotos);
					}

				}else if(datosLista.getNombre().equalsIgnoreCase("CHECKLIST")){

						if(formato.equalsIgnoreCase("NED")){
							if (pdfNed != null) {
								if (pdfNed.getStatus() == AsyncTask.Status.RUNNING)
									pdfNed.cancel(true);
								pdfNed = null;
							}
							pdfNed = new PdfNed(DetallePunto.this);
							// idPunto is appended as the whole raw query string; the task
							// downloads that address and opens the PDF on success.
							pdfNed.execute("https://www.servidor.example/cpr_2016/achknedj.aspx?"+idPunto);
						}else {
							// Clearing first keeps keys from a previously viewed point from
							// surviving; the second apply saves all four values before
							// BotonesCheck starts.
							editorInfo.clear().apply();
							Intent check = new Intent(DetallePunto.this, BotonesCheck.class);
							editorInfo.putString("tituloPunto",nombrePunto);
							editorInfo.putString("idPto",idPunto);
							editorInfo.putString("formato",formato);
							editorInfo.putString("ejecutivos",strEjecutivos);
							editorInfo.apply();
							startActivity(check);
						}


				}else if(datosLista.getNombre().equalsIgnoreCase("CARRERA DE SERVICIO")) {

					// TipoPDF "CA" plus the point and format tell CheckListPunto which report to
					// build.
					Intent check = new Intent(DetallePunto.this, CheckListPunto.class);
					check.putExtra("TipoPDF","CA");
					check.putExtra("PUNTO",idPunto);
					check.putExtra("FORMATO",formato);
					startActivity(check);

				}else{
					if(datosLista.getFondo().equals("C")){

					}
				}
			}
		});

		// Detail loading is a chain: AnadiendoEjecutivos fills ejecutivosCant and strEjecutivos,
		// then starts AnadiendoPuntos, which builds the list. The "EJECUTIVOS" row shows
		// ejecutivosCant, so the count must be ready before cargaLista runs.
		new AnadiendoEjecutivos(DetallePunto.this).execute();
	}


/**
 * Uses only the first record from DetalleDAO; with no records no adapter is set and the list stays
 * empty. It also stores formato, nombrePunto, dealer and region, which the click handlers and the
 * executives dialog read later.
 */
public void cargaLista(boolean perfilHostess){
	ArrayList<DetallesPOJO> listaInfo = new ArrayList<>();

    List<DetallePOJO> detallePuntos=new DetalleDAO().getAll();
	if(detallePuntos.size()>0)
	{
		formato=detallePuntos.get(0).getVentaac();
		nombrePunto=detallePuntos.get(0).getNombre();
		listaInfo.add(new DetallesPOJO(detallePuntos.get(0).getImagen(), "NOMBRE", detallePuntos.get(0).getNombre(),"N"));
		listaInfo.add(new DetallesPOJO("", "CLAVE PDV ", detallePuntos.get(0).getSiven(),"S"));
		listaInfo.add(new DetallesPOJO("", "AGRUPACION CANAL", detallePuntos.get(0).getVentaac(),"N"));
		listaInfo.add(new DetallesPOJO("", "CANAL DE VENTA", canal, "S"));
		dealer=detallePuntos.get(0).getDealer();
		listaInfo.add(new DetallesPOJO("", "REGION", detallePuntos.get(0).getRegion(), "N"));
		region=detallePuntos.get(0).getRegion();
		listaInfo.add(new DetallesPOJO("","CIUDAD",detallePuntos.get(0).getDealer(),"S"));
		listaInfo.add(new DetallesPOJO("", "DIRECCION", detallePuntos.get(0).getDireccion(), "N"));
		listaInfo.add(new DetallesPOJO("", "STATUS", detallePuntos.get(0).getStatus(), "S"));
		listaInfo.add(new DetallesPOJO("", "DIRECTOR", detallePuntos.get(0).getKiller(), "N"));
		listaInfo.add(new DetallesPOJO("", "GERENTE DE VENTES REGIONAL", detallePuntos.get(0).getUltrah(), "S"));
		// Ten base rows are always added. For perfilHostess only the coordinator and store manager
		// follow. For a non-NED point with dash "S" the same two follow, giving 12 rows. NED
		// points get KAM, VENTAS, FOTOS and CHECKLIST unless dash is "S".
		if(!perfilHostess){
			if(!detallePuntos.get(0).getVentaac().equalsIgnoreCase("NED")) {
				listaInfo.add(new DetallesPOJO("", "COORDINADOR DE VENTAS REGIONAL", detallePuntos.get(0).getLinea(), "N"));
				listaInfo.add(new DetallesPOJO("", "GERENTE DE TIENDA", detallePuntos.get(0).getObso(), "S"));
				if(!dash.equalsIgnoreCase("S")){
					listaInfo.add(new DetallesPOJO("", "EJECUTIVOS", ejecutivosCant, "E"));

					// Users with perfil "eje" see the executives row and the closing code row but
					// none of the photo, checklist or service actions.
					if(!sharedPref.getString("perfil","").equalsIgnoreCase("eje")){
						listaInfo.add(new DetallesPOJO("", "FOTOS", "", "F"));
						listaInfo.add(new DetallesPOJO("", "CHECKLIST", "", "V"));
						listaInfo.add(new DetallesPOJO("", "CARRERA DE SERVICIO", "", "CS"));
					}
					listaInfo.add(new DetallesPOJO("", detallePuntos.get(0).getSiven(), detallePuntos.get(0).getSiven(),"C"));
				}

			}else{
				if(!dash.equalsIgnoreCase("S")) {
					listaInfo.add(new DetallesPOJO("", "KAM", detallePuntos.get(0).getLinea(), "N"));
					listaInfo.add(new DetallesPOJO("", "VENTAS", "", "E"));
					listaInfo.add(new DetallesPOJO("", "FOTOS", "", "F"));
					listaInfo.add(new DetallesPOJO("", "CHECKLIST", "", "V"));
				}
			}
		}else{
			listaInfo.add(new DetallesPOJO("", "COORDINADOR DE VENTAS REGIONAL", detallePuntos.get(0).getLinea(), "N"));
			listaInfo.add(new DetallesPOJO("", "GERENTE DE TIENDA", detallePuntos.get(0).getObso(), "S"));
		}

		// dash also reaches the adapter, so the same rows can be drawn differently in dash mode.
		DetalleAdapter adapter = new DetalleAdapter(this, listaInfo,dash);
		lista.setAdapter(adapter);
	}
}

	public class ViewDialog {
		/**
		 * Copied once, when the dialog object is built, so callers must set strEjecutivos before
		 * writing new ViewDialog().
		 */
		public String strLstEjecutivos= strEjecutivos;
		public void showDialog(final Activity activity, final String msg){
			// parseInt throws if ejecutivosCant is still "" (its initial value) or is not numeric.
			// AnadiendoEjecutivos always sets it to a number before the list exists. The NED
			// dialog always opens; otherwise the dialog opens only for a count above zero.
			if(msg.equalsIgnoreCase("NED") || Integer.parseInt(ejecutivosCant)>0) {
				final Dialog dialog = new Dialog(activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// Not cancelable, so only the accept button closes it.
				dialog.setCancelable(false);
				dialog.setContentView(R.layout.dialogo_ejecutivos);
				final ListView lvwEjecutivos = dialog.findViewById(R.id.lvwEjecutivos);

				final ArrayList<DetallesPOJO> arlEjecutivos = new ArrayList<DetallesPOJO>();
				// each entry is "attuid,nombre"; rows alternate between the "R" and "N" styles
				String[] lugar = strLstEjecutivos.split("~");

				// Styles alternate starting from "R": with three executives the rows get R, N, R.
				String referencia = "R";
				for (String s : lugar) {

					if (referencia.equals("R")) {
						// Example: "a,Ana~b,Beto~" splits into two entries because String.split
						// drops the trailing empty piece; the first becomes name "a", description
						// "Ana".
						arlEjecutivos.add(new DetallesPOJO("", s.split(",")[0], s.split(",")[1],referencia));
						referencia = "N";
					}else {
						arlEjecutivos.add(new DetallesPOJO("", s.split(",")[0], s.split(",")[1],referencia));
						referencia = "R";
					}

				}

				lvwEjecutivos.setAdapter(new EjecutivoAdapter(getBaseContext(),arlEjecutivos));

				Button btnAceptEj = dialog.findViewById(R.id.btnAceptBien);
				btnAceptEj.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				lvwEjecutivos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {

						// In NED mode any executive opens NedGrafica, passing the attuid (stored
						// as the row name) and the display name.
						if(msg.equalsIgnoreCase("NED")){
							Intent nedGrafica = new Intent(DetallePunto.this, NedGrafica.class);
							nedGrafica.putExtra("attuid",arlEjecutivos.get(i).getNombre());
							nedGrafica.putExtra("nomUsu",arlEjecutivos.get(i).getDescripcion());
							startActivity(nedGrafica);

						}else {
							// Otherwise only the row whose attuid equals the signed-in ATTUID
							// opens CISEjecutivo; taps on other rows do nothing.
							if (arlEjecutivos.get(i).getNombre().equalsIgnoreCase(attuidShared.getString("ATTUID", ""))) {

								Intent detalle = new Intent(DetallePunto.this, CISEjecutivo.class);
								detalle.putExtra("attuid", arlEjecutivos.get(i).getNombre());
								detalle.putExtra("detalle", true);
								detalle.putExtra("region", region);
								detalle.putExtra("Tipo", "");
								detalle.putExtra("producto", "");
								startActivity(detalle);


							}
						}
					}
				});

				dialog.show();
			}

		}
	}

	@Override
	public void onClick(View v) {
		// Pulses the tapped view from normal size to 1.5 times and back on both axes; the listener
		// below reacts to no event.
		Animator animator = ObjectAnimator.ofPropertyValuesHolder(v,
				PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.5f, 1.0f),
				PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.5f, 1.0f));
		animator.start();
		animator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Returning true after finish stops the default back handling, so the right_in/right_out
		// exit animation is the one used.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			DetallePunto.this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
			return true;
		}
	return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			// The toolbar up arrow leaves with the same animation as the back key, then still
			// passes the item to super.
			case android.R.id.home:
				this.finish();
				DetallePunto.this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Holds the activity only weakly; each phase re-checks it, and doInBackground returns
	 * "conexion" if the activity is already gone.
	 */
	private class VisorFotos extends AsyncTask<String, String, String>{

		private Activity activity;
		private ProgressDialog dialog;
		private WeakReference<Activity> mActivity;
		private String ptn;
		VisorFotos(Activity activity, String ptn){
			mActivity = new WeakReference<Activity>(activity);
			this.ptn = ptn;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if((activity = mActivity.get()) != null) {
				dialog = new ProgressDialog(activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(false);
				dialog.setMessage("Obteniendo Fotos");
				dialog.show();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			if((activity = mActivity.get()) != null) {
				if (con == null) {
					con = new Conexion(activity);
				}
				// The response body is only checked for the connection-failure marker; the photos
				// themselves are looked up through VisorFotoDAO afterwards.
				String respuesta = con.visorFotosNED(cia, idPunto);
				// "NA" signals a failed connection to onPostExecute
				if(respuesta.equalsIgnoreCase("FALLO_CONEXION")){
					return "NA";
				}
				return "ok";
			}
			return "conexion";
		}

		@Override
			protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if((activity = mActivity.get()) != null) {
				dialog.dismiss();
				if(s.equalsIgnoreCase("NA")){
					Toast.makeText(activity,"No se pudo conetar al servidor intente de nuevo",Toast.LENGTH_SHORT).show();
				}else{
						// Counting the DAO rows decides the outcome: zero shows a toast, any other
						// count opens VisorCheck.
						if (visorFotoDAO == null)
							visorFotoDAO = new VisorFotoDAO();
						long cantidad = visorFotoDAO.count();
						if (cantidad == 0) {
							Toast.makeText(activity, "No hay fotos para mostrar", Toast.LENGTH_SHORT).show();
						} else {
							Intent verFotos = new Intent(activity, VisorCheck.class);
							startActivity(verFotos);
							activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
						}
				}
			}
		}
	}
	/**
	 * First step of the loading chain. Sets ejecutivosCant and strEjecutivos, then starts
	 * AnadiendoPuntos.
	 */
	private class AnadiendoEjecutivos extends AsyncTask<String, Void, String> {
		private Activity activity;
		private ProgressDialog dialog;

		public AnadiendoEjecutivos(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected String doInBackground(String... strings) {
			// Builds the shared connection if this task is the first to need it.
			if(con==null){
				con=new Conexion(activity);
			}
			return con.detalleEjecutivo(cia,idPunto);
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(activity);
			dialog.setTitle("Conectando espere porfavor");
			dialog.setCancelable(false);
			dialog.setMessage("Descargando Información");
			dialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty or failed response sets the count to "0", so showDialog's count check stays
			// false and the dialog never opens for a non-NED point.
			if(result.equals("") || result.equals("FALLO_CONEXION")){
				strEjecutivos="";
				ejecutivosCant="0";

			}else{
				// Example: "a,Ana~b,Beto" gives ejecutivosCant "2" and keeps the whole string for
				// the dialog.
				String[] lugar = result.split("~");
				ejecutivosCant= String.valueOf(lugar.length);
				strEjecutivos=result;
			}
			dialog.dismiss();

			// Runs even after a failed fetch, so the point detail still loads with zero
			// executives.
			new AnadiendoPuntos(DetallePunto.this).execute();
		}
	}


	private class EjecutivosNED extends AsyncTask<String, Void, String> {
		private Activity activity;
		private ProgressDialog dialog;

		public EjecutivosNED(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected String doInBackground(String... strings) {
			if(con==null){
				con=new Conexion(activity);
			}
			// Only the failure marker in the response is used; the executives themselves are read
			// from EjecutivoNedDAO below.
			return con.ejecutivosNED(idPunto);
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(activity);
			dialog.setTitle("Conectando espere porfavor");
			dialog.setCancelable(false);
			dialog.setMessage("Descargando Información");
			dialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			if(!result.equals("FALLO_CONEXION")){

				List<EjecutivoNedPOJO> listado = new EjecutivoNedDAO().obtieneTodo();
				if(listado.size()>0) {
					// Rebuilds strEjecutivos in the "attuid,nombre~" form, replacing the list
					// AnadiendoEjecutivos stored. Two records give "a,Ana~b,Beto~".
					strEjecutivos = "";

					for (EjecutivoNedPOJO model : listado){
						strEjecutivos+=model.getAttuid() + ","+model.getNombre()+"~";
					}
					// NED mode skips the count check, so the dialog opens whatever ejecutivosCant
					// holds.
					new ViewDialog().showDialog(activity,"NED");
				}else{
					Toast.makeText(activity,"No hay usuarios",Toast.LENGTH_SHORT).show();
				}

			}else{
				Toast.makeText(activity,"Ocurrio un problema al conectar al servidor intente de nuevo",Toast.LENGTH_SHORT).show();

			}
			// Dismissed after every branch, including the toast cases.
			dialog.dismiss();

		}
	}

	@Override
	public void onScreenCapturedWithDeniedPermission() {

	}

	@Override
	public void onScreenCaptured(String s) {
		// A new sheet is created only when none exists or the last one is no longer visible, so
		// repeated captures never stack sheets.
		if(bottomSheetScreenShot!=null) {
			if (!bottomSheetScreenShot.isVisible()) {
				bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
				bottomSheetScreenShot.setCancelable(false);
				bottomSheetScreenShot.show(getSupportFragmentManager(), "");
			}
		}else {
			bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
			bottomSheetScreenShot.setCancelable(false);
			bottomSheetScreenShot.show(getSupportFragmentManager(), "");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		screenshotDetectionDelegate.startScreenshotDetection();
	}

	@Override
	protected void onStop() {
		super.onStop();
		screenshotDetectionDelegate.stopScreenshotDetection();
	}

	private class PdfNed extends AsyncTask<String, Integer, String> {
		private ProgressDialog dialog;
		private WeakReference<Activity> mActivity;
		private Activity activity;

		PdfNed(Activity activity) {
			mActivity = new WeakReference<Activity>(activity);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if((activity = mActivity.get()) != null){
				dialog=new ProgressDialog(activity);
				dialog.setTitle("Conectando espere porfavor");
				dialog.setCancelable(false);
				dialog.setMessage("Descargando");
				dialog.show();
			}
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if((activity = mActivity.get()) != null){
				dialog.dismiss();
				// Only "DESCARGA_EXITOSA" opens PdfActivity with the fixed document name and an
				// empty folio; any other result shows a long toast.
				if (result.equals("DESCARGA_EXITOSA")) {
					Intent registro = new Intent(activity,PdfActivity.class);
					registro.putExtra("docname", "check_!.pdf");
					registro.putExtra("folio", "");
					startActivity(registro);
				} else {
					Toast.makeText(activity,"No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		protected String doInBackground(String... strings) {
			if((activity = mActivity.get()) != null) {
				if (con==null){
					con = new Conexion(activity);
				}
			// strings[0] is the URL passed to execute by the checklist row.
			return con.descargarPDFListas(strings[0]);
			}else{
				// A null result when the activity has gone is never read, because onPostExecute
				// returns early for the same reason.
				return null;
			}
		}
	}

	private class AnadiendoPuntos extends AsyncTask<String, Void, String> {
		private Activity activity;
		private ProgressDialog dialog;
		/**
		 * Filled in doInBackground and read in onPostExecute, since the task result carries only
		 * the detail status string.
		 */
		private boolean perfilHostess;

		public AnadiendoPuntos(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected String doInBackground(String... strings) {
			if(con==null){
				con=new Conexion(activity);
			}
			// The profile check runs on the background thread, before the detail request, using
			// the stored ATTUID or "" if none.
			perfilHostess=con.consultaPerfilHostest(attuidShared.getString("ATTUID",""));
			return con.detallePunto(cia,ptn,idPunto,dash);
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(activity);
			dialog.setTitle("Conectando espere porfavor");
			dialog.setCancelable(false);
			dialog.setMessage("Descargando Información");
			dialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			// Any result other than "OK" leaves the list without an adapter; the progress dialog
			// is dismissed either way.
			if(result.equals("OK")){
				cargaLista(perfilHostess);
			}
			dialog.dismiss();
		}
	}
}
