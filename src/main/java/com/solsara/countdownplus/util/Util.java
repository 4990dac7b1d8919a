package com.solsara.countdownplus.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.solsara.countdownplus.dao.DatabaseHandler;
import com.solsara.countdownplus.model.Information;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for UI feedback, the network check, and reloading news from JSON.
 */
public class Util {
	
	/**
	 * Método utilizado para "Toast" de mensagens.
	 */
	public void mensagem(String mensagem, Context context){
		Toast.makeText(context, mensagem, Toast.LENGTH_LONG).show();
	}
	

	/**
	 * Criação de um novo objeto de informações para cada notícia/informação obtida do objeto JSONArray. 
	 * Adiciona cada objeto na tabela notícia, substituindo os dados atuais.
	 */
	public void select(DatabaseHandler db, JSONArray response){
		// Every item is parsed before the old rows are deleted. If a JSON field is missing, the
		// error is only printed, and the table keeps its old rows.
		try {
		List<Information> items = new ArrayList<Information>();
		
		 for (int i = 0; i < response.length(); i++) {
			// Each element must be an object with id, headline, news and image fields. Otherwise a
			// JSONException stops the loop.
			JSONObject item = response.getJSONObject(i);
			// Cria o objeto Information e adiciona cada campo referente uma notícia
			 Information obj = new Information(item.getInt("id"),
                item.getString("headline"),
                item.getString("news"),
                item.getString("image"));
			 
			items.add(obj);
		 }
		// Exclui as informações atuais
		db.deleteNews();
		for (Information obj : items)
			db.addNews(obj);
		 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Exibe o diálogo de progresso (spinner), caso ainda não esteja visível.
	 */
	public void showpDialog(ProgressDialog pDialog) {

		// The check avoids calling show on a dialog that is already visible.
		if (!pDialog.isShowing())
			pDialog.show();

	}


	/**
	 * O progresso (spinner) é interrompido
	 */
	public void hidepDialog(ProgressDialog pDialog) {

		if (pDialog.isShowing())
			pDialog.dismiss();
		
	}


	/**
	 * Verifica se há internet
	 * @return true: se houver internet. false: se não houver.
	 */
	public boolean isOnline(Context context) {
	    ConnectivityManager cm =
	        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    // This returns null when there is no active network, which counts as offline. A connection
	    // that is still connecting counts as online.
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
       return netInfo != null && netInfo.isConnectedOrConnecting();
	 }
}
