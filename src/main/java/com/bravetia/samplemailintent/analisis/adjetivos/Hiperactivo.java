package com.bravetia.samplemailintent.analisis.adjetivos;

import com.bravetia.samplemailintent.analisis.MensajeWhatsapp;

import java.util.ArrayList;
import java.util.Date;

public class Hiperactivo extends Adjetivo {
    
    public final static Hiperactivo tipo = new Hiperactivo();
    
    private Date oldDate = null;
    private ArrayList<Integer> res = new ArrayList<>();
    private int acumulador = 0;
    private String nombre = "";
    
    @Override
    public void analyze(MensajeWhatsapp whatsappMessage) {
        nombre = whatsappMessage.getName();
        if (oldDate == null) {
            // Primera vez que entra
            oldDate = whatsappMessage.getDate();
            /** Aqui se suma y no se pone a uno, pensar que haria si:

            TokimonMaster23: Hey
            TokimonMaster23: Call me bro
            EmpathicSquirrel21: ok
            EmpathicSquirrel21: ok
            EmpathicSquirrel21: ok
            EmpathicSquirrel21: ok
            TokimonMaster23: niceee

            Ahora mismo cuenta 4 (ya que si no se cuenta uno si se deja a cero.)**/
            acumulador++;
        } else {

            // Se comprueba que la diferencia sea de menos de un minuto entre mensajes
            // y que ademas esten siendo enviados por la misma persona. Por defecto se
            // supone que no parece pesado envier dos mensajes por el mismo tiempo.
            if (Math.abs(oldDate.getTime()-whatsappMessage.getDate().getTime())<=60000
                    && whatsappMessage.isSameAuthorPreviousAndCurrentMessage()) {
                acumulador ++;
            } else { 
                if (acumulador>2)
                    res.add(acumulador);
                // This message starts the next run.
                acumulador = 1;
            }
            oldDate = whatsappMessage.getDate();
        }
        /** Segun esta implementacion
        TokimonMaster23: Mensaje1
        TokimonMaster23: Mensaje2

        Y luego la siguiente conversacion

        TokimonMaster23: Mensaje1
        TokimonMaster23: Mensaje2
        TokimonMaster23: Mensaje3

        TokimonMaster23 ha sido hiperactivo por enviar 3 mensajes**/  
    }
    
    @Override
    public void postAnalysis(){
        // The run still going when the chat ends.
        if (acumulador>2)
            res.add(acumulador);
        double suma = 0;

        for (int v : res) {
            suma += v;
        }
        // Para evitar que uno solo salga siempre, le exigiremos por lo menos 3 casos de escribir
        // el mismo que le responden. (Sacados de la media esto, en la lista de res)
        if (res.size() > 2) {
            this.level = suma/res.size();
        }
    }    
}
