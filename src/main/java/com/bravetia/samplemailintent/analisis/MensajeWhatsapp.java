package com.bravetia.samplemailintent.analisis;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MensajeWhatsapp {

  //indica que ubicación tiene el día
  private static boolean dayIsInToken0 = false;
  private static boolean dayIsInToken1 = false;

  private String _authorPreviousMessage = "";

  private String _fullDate;
  private int _day;
  private int _hour;
  private int _minute;
  private Date _date;
  private String _sms;
  private String _name;

  public MensajeWhatsapp(String linea, String androidDateFormat) {
    extractFechaCompleta(linea, androidDateFormat);
    extractMessageAuthor(linea);
    extractMessage(linea);
  }

  public String getAuthorPreviousMessage() {
    return _authorPreviousMessage;
  }

  public void setAuthorPreviousMessage(String name) {
    this._authorPreviousMessage = name;
  }

  public String getFullDate() {
    return _fullDate;
  }

  public int getDay() {
    return _day;
  }

  public int getHour() {
    return _hour;
  }

  public Date getDate() {
    return _date;
  }

  public String getMessage() {
    return _sms;
  }

  public String getName() {
    return _name;
  }

  public boolean isSameAuthorPreviousAndCurrentMessage() {
    return _authorPreviousMessage.equals(_name);
  }

  /**
   * Transform 12 hour format to 24 hour format
   *
   * @param texto string representing the time (i.e. 10:34)
   * @param pm indicates if it is is PM or AM
   * @return time in 24 hour format
   */
  private String hora12to24(String texto, boolean pm) {
    int hora = Integer.parseInt(texto.split(":")[0]);
    String minutoS = texto.split(":")[1];
    String horaS;
    if (pm) {
      if (hora < 12) {
        hora = hora + 12;
      }
      horaS = String.valueOf(hora);
    } else {
      if (hora == 12) {
        horaS = "00";
      } else {
        horaS = String.valueOf(hora);
      }
    }
    return horaS + ":" + minutoS;
  }

  /**
   * Finds the time expression (hh:mm) in a string
   *
   * @param fecha string supossed to contain a time expression
   * @return time expression (hh:mm) or empty string if none found
   */
  private String getHoraMinutos(String fecha) {
    String res = "";
    String[] tokens = fecha.split(" ");
    boolean encontrado = false;
    for (int i = 0; i < tokens.length && !encontrado; i++) {
      if (tokens[i].contains(":")) {
        res = tokens[i];
      }
    }
    return res;
  }

  /**
   * This method transform 12 hour format to 24 hour format
   *
   * @param fecha
   * @return date in 24 hour format
   * @throws Exception
   */
  private String date12to24(String fecha) throws Exception {
    String res = fecha;
    if (fecha.contains("pm")
            || fecha.contains("am")) {
      boolean pm = fecha.contains("pm");
      String horaCadena;

      fecha = fecha.replace("", "");
      fecha = fecha.replace("", "");

      horaCadena = getHoraMinutos(fecha);

      if (horaCadena.equals("")) {
        throw new Exception("Incorrect WhatsApp date format");
      }

      String hora24 = hora12to24(horaCadena, pm);
      res = fecha.replace(horaCadena, hora24);

    }
    return res;
  }

  private String getDatePart(String fecha) {
    String res = "";
    String[] tokens = fecha.split(" ");
    for (int i = 0; i < tokens.length; i++) {
      if (!tokens[i].contains(":")) {
          res = res+tokens[i] + " ";
        }
    }
    return res;
  }

  private String getTimePart(String fecha) {
    String res = "";
    String[] tokens = fecha.split(" ");
    for (int i = 0; i < tokens.length ; i++) {
      if (tokens[i].contains(":")) {
          res = tokens[i];
          break;
        }
    }
    return res;
  }

  /**
   *
   * Get the integer value for the day of the month ("4")
   *
   * @param fecha
   * @return
   */
  private int getDay(String fecha) {
    int res;
    int v1 = 0;
    int v2 = 0;
    String[] tokens = fecha.replace("/", " ").split(" ");
    try {
      v1 = Integer.parseInt(tokens[0]);
    } catch (Exception e) {
    }
    try {
      v2 = Integer.parseInt(tokens[1]);
    } catch (Exception e) {
    }
    if (v1 == 0) {
      res = v2;
    } else if (v2 == 0) {
      res = v1;
    } else {
      if (!dayIsInToken0 && !dayIsInToken1) {
        if (v1 > 12) {
          dayIsInToken0 = true;
        }
        if (v2 > 12) {
          dayIsInToken1 = true;
        }
      }
      if (dayIsInToken0) {
        res = v1;
      } else if (dayIsInToken1) {
        res = v2;
      } else {
        res = v1;
      }
    }
    return res;
  }

  private void extractFechaCompleta(String strLinea, String androidDateFormat) {
    SimpleDateFormat formateador = new SimpleDateFormat("dd HH:mm");
    //capturada toda la cabecera con la fecha y hora
    int index = strLinea.indexOf('-');
    String dateText = strLinea.substring(0, index - 1);
    dateText = dateText.replace(".", "");
    dateText = dateText.replace(",", "");
    dateText = dateText.replace("nachm", "");
    dateText = dateText.replace("vorm", "");
    dateText = dateText.replace("popoludn\u00ed", "");
    dateText = dateText.replace("dopoludnia", "");
    dateText = dateText.replace("p\u0113cpusdien\u0101", "");
    dateText = dateText.replace("priek\u0161pusdien\u0101", "");
    dateText = dateText.replace("", "");
    dateText = dateText.replace("\u00d6\u00d6", "");
    dateText = dateText.replace("", "");
    dateText = dateText.replace("", "");
    dateText = dateText.replace("", "");
    _fullDate = dateText;
    try {
      dateText = date12to24(dateText.toLowerCase());
    } catch (Exception ex) {
      Logger.getLogger(MensajeWhatsapp.class.getName()).log(Level.SEVERE, null, ex);
    }
    String fecha = getDatePart(dateText);
    String hora = getTimePart(dateText);
    _day = getDay(fecha);
    _hour = Integer.parseInt(hora.split(":")[0]);
    _minute = Integer.parseInt(hora.split(":")[1]);

    try {
      _date = formateador.parse("" + _day + " " + _hour + ":" + _minute);
    } catch (ParseException ex) {
      Logger.getLogger(MensajeWhatsapp.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  private void extractMessageAuthor(String strLinea) {
    int startName = strLinea.indexOf('-');
    int endName = strLinea.indexOf(':');
    endName = strLinea.indexOf(':', endName + 1);
    _name = strLinea.substring(startName + 2, endName);
  }

  private void extractMessage(String strLinea) {
    _sms = strLinea.split(":", 3)[2].trim();
  }

  /** Forgets the day position found in an earlier chat. */
  static void reiniciarPosicionDia() {
    dayIsInToken0 = false;
    dayIsInToken1 = false;
  }

  public static boolean isCorrect(String linea) {
    boolean res = false;
    CharSequence DOS_PUNTOS = ":";

    //"/" EN CASO EN EL QUE SEA ASI 4/5/16 7:19
    linea = linea.replace(",", "");
    linea = linea.replace(".", "");
    linea = linea.replace("/", " ");
    linea = linea.trim();

    String[] tokens = linea.split("-");
    if (tokens.length > 1) {
      //comprobamos que la cabecera tenga una fecha correcta
      //del estilo : 14:22 - ya que en español la fecha no tiene las barras de 21/3/16 13:22
      String tokensCabeceraTest1[] = tokens[0].split(":");
      if (tokensCabeceraTest1.length > 2) {
        return false;
      }

      String tokensCabecera[] = tokens[0].split(" ");
      if (tokensCabecera.length > 2) {
        for (int i = 0; i < tokensCabecera.length && res == false; i++) {
          if (tokensCabecera[i].contains(DOS_PUNTOS)) {
            String tokensHora[] = tokensCabecera[i].split(":");
            if (tokensHora.length == 2) {
              try {
                Integer.parseInt(tokensHora[0]);
                Integer.parseInt(tokensHora[1].substring(0, 2));
                res = true;
              } catch (Exception ex) {
              }
            }
          }
        }
      }
    }

    //hay una posible conversation válida
    //pero debemos verificar que la linea contenga más de 1 mensaje (nombre+cuerpomensaje)
    //que además siempre tiene dos puntos : :
    //One contacto: Hello!
    Pattern pVarios = Pattern.compile(":", Pattern.CASE_INSENSITIVE);
    Matcher m = pVarios.matcher(linea);
    int numRepeticiones = 0;
    while (m.find()) {
      numRepeticiones++;
    }
    if (res && numRepeticiones >= 2) {
      res = true;
    } else {
      res = false;
    }

    return res;
  }

}
