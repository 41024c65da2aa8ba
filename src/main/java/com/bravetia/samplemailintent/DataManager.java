package com.bravetia.samplemailintent;

import com.bravetia.samplemailintent.model.Analisis;
import com.bravetia.samplemailintent.model.Chat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
*  Encargado de gestionar  las conversaciones analizadas para poder usarlas a lo largo de varias transiciones de activity.
 */
public class DataManager {
    /** Ultimos chats consultados por la aplicacion */
    List<Chat> ultimosChats = null;
    /** Chats analizados indexados por su identificador. */
    Map<Long, Chat> chatAnalizados = null;
    /** Identificador del chat analizado actualmente. */
    Long idChatAnalizado = null;
    /** Indicador de si se ha producido un error en el lanzamiento del analisis del chat. */
    boolean errorAnalizarChat = false;

    private DataManager() {}

    private static class LazyHolder
    {
        /**
         * Built on the first getInstance call; class initialisation guarantees a single instance.
         */
        private static final DataManager INSTANCE = new DataManager();
    }

    public static DataManager getInstance()
    {
        return DataManager.LazyHolder.INSTANCE;
    }

    /**
     * Metodo para reiniciar el gestor de datos
     */
    public void freeChats() {
        // errorAnalizarChat is left as it is; only setErrorAnalizarChat changes it.
        ultimosChats = null;
        chatAnalizados = null;
        idChatAnalizado = null;
    }

    /**
     * Metodo para obtener los ultimos chats consultados
     * @return devuelve los ultimos chats consultados
     */
    public List<Chat> getUltimosChats() {
        return ultimosChats;
    }

    /**
     * Almacena el ultimo listado de chats consultado
     * @param ultimosChats ultimos chats a almacenar
     */
    public void setUltimosChats(List<Chat> ultimosChats) {
        this.ultimosChats = ultimosChats;
    }

    public Chat getChatAnalizado(Long id) {
        // Null when nothing has been added yet or the id is unknown.
        return chatAnalizados == null ? null : chatAnalizados.get(id);
    }

    /**
     * Metodo para obtener es chat que se esta analizando actualmente
     * @return devuelve el ultimo chat analizado
     */
    public Chat getChatAnalizado() {
        return chatAnalizados == null ? null : chatAnalizados.get(idChatAnalizado);
    }

    public Long getIdChatAnalizado() {
        return idChatAnalizado;
    }

    public void setIdChatAnalizado(Long idChatAnalizado) {
        this.idChatAnalizado = idChatAnalizado;
    }

    /**
     * Agrega un analisis a la lista de analisis servidos. Si viene un analisis con el mismo identificador simplemente lo sustituye.
     * @param chatAnalizado analisis a añadir
     */
    public void addChatAnalizado(Chat chatAnalizado) {
        if(chatAnalizados == null)
            chatAnalizados = new HashMap<>();

        // The map is created on the first add, so the getters return null until then. A chat whose
        // id is already present replaces the earlier one.
        chatAnalizados.put(chatAnalizado.getId(), chatAnalizado);
    }

    public boolean isErrorAnalizarChat() {
        return errorAnalizarChat;
    }

    public void setErrorAnalizarChat(boolean errorAnalizarChat) {
        this.errorAnalizarChat = errorAnalizarChat;
    }

    /**
     * Metodo para conocer si el analisis en curso se ha analizado ya
     * @param tipoAnalisis nombre del analisis a consultar
     * @return devuelve true si se ha analizado y false en caso contrario
     */
    public boolean isAnalisisAnalizado(Analisis.TipoAnalisis tipoAnalisis) {
        Chat chat = chatAnalizados == null ? null : chatAnalizados.get(idChatAnalizado);
        // AFINIDAD always counts as analysed, even with no current chat. Any other type needs a
        // stored chat for idChatAnalizado whose analysis holds that type as a key.
        return (chat != null && chat.getAnalisis().getPuestosPorAnalisis().containsKey(tipoAnalisis))
                || tipoAnalisis.equals(Analisis.TipoAnalisis.AFINIDAD);
    }
}
