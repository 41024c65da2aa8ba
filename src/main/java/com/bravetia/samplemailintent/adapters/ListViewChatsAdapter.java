/*
 * Feeds a ListView with one row per Chat, taken from a list the caller supplies and keeps as the
 * same object rather than a copy. Each row view is inflated once and reused when the ListView
 * hands it back. Every text field in a row gets a typeface loaded from an app asset in the
 * constructor. A missing date, participant count or message count shows as "--".
 */
package com.bravetia.samplemailintent.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravetia.samplemailintent.R;
import com.bravetia.samplemailintent.model.Chat;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class ListViewChatsAdapter extends BaseAdapter {
	
    private Activity activity;
    private List<Chat> list;
    private Typeface tipoFuente;
    /**
     * Static, so it is shared by all adapter instances; each constructor call replaces it with the
     * inflater from its own activity.
     */
    private static LayoutInflater inflater=null;


    public ListViewChatsAdapter(Activity actividad, List<Chat> lista){
        activity = actividad;
        list = lista;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loaded once per adapter and reused for every row, so getView never reads the asset
        // again.
        tipoFuente = Typeface.createFromAsset(activity.getAssets(), "GoodDog.otf");
    }

    /**
     * Empties the caller's own list, since only its reference was stored; getCount drops to 0, but
     * observers are not notified here.
     */
    public void clearData() {
        list.clear();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {       
        return list.get(position);        
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id changes whenever earlier items are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        
        // Inflates only when the ListView has no recycled row to offer. A recycled row still holds
        // its old text, which is why every field is set on every call.
        if(convertView == null)
            vi = inflater.inflate(R.layout.listview_row_chats, null);

        TextView tituloChat = (TextView)vi.findViewById(R.id.tituloChat);tituloChat.setTypeface(tipoFuente);
        TextView fechaChat = (TextView)vi.findViewById(R.id.fechaChat);fechaChat.setTypeface(tipoFuente);
        TextView participantesChat = (TextView)vi.findViewById(R.id.participantesChat);participantesChat.setTypeface(tipoFuente);
        TextView mensajesChat = (TextView)vi.findViewById(R.id.mensajesChat);mensajesChat.setTypeface(tipoFuente);
        TextView etiquetaFechaChat = (TextView)vi.findViewById(R.id.etiquetaFechaChat);etiquetaFechaChat.setTypeface(tipoFuente);
        TextView etiquetaParticipantesChat = (TextView)vi.findViewById(R.id.etiquetaParticipantesChat);etiquetaParticipantesChat.setTypeface(tipoFuente);
        TextView etiquetaMensajesChat = (TextView)vi.findViewById(R.id.etiquetaMensajesChat);etiquetaMensajesChat.setTypeface(tipoFuente);
        
        Chat chat = list.get(position);
        
        // Titulo
        tituloChat.setText(chat.getTitulo());
        
        // Fecha
        if (chat.getFecha()!=null){
        	SimpleDateFormat formateador = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        	fechaChat.setText(formateador.format(chat.getFecha()));
        }else{
        	fechaChat.setText("--");
        }
        
        // Número participantes
        if (chat.getNumeroParticipantes()!=null){
        	// String concatenation gives plain digits with no grouping, unlike the message count
        	// below.
        	participantesChat.setText(""+chat.getNumeroParticipantes());
        }else{
        	participantesChat.setText("--");
        }
        
        // Número de mensajes
        if (chat.getNumeroMensajes()!=null){
        	// Uses default-locale grouping, so 12345 shows as "12,345" under an English locale.
        	mensajesChat.setText( NumberFormat.getInstance().format(chat.getNumeroMensajes())+"" );
        }else{
        	mensajesChat.setText("--");
        }
        
        return vi;
    }
}
