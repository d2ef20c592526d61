/*
 * Static helpers: building a URL-encoded query string from key/value parameters, filtering
 * appointments by status and sorting them by task date, and converting between Date and the
 * "dd.MM.yyyy" and "dd.MM.yyyy HH:mm" text forms. The four Date/String converters each build a new
 * SimpleDateFormat per call and give null instead of throwing when a parse or format fails.
 */
package com.zallelia.evetpro.Worker;

import com.zallelia.evetpro.Entity.Appointment;
import com.zallelia.evetpro.Helper.EnumList;
import com.zallelia.evetpro.Helper.Parameter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utilty {
    /**
     * Keys go in as given and values encoded, each pair followed by '&', then the last character
     * is cut: [a=1, b="x y"] gives "?a=1&b=x+y", and an empty list gives "" because the lone "?"
     * is removed.
     */
    public static String CreateUrlString(List<Parameter> parameterList) {
        String result = "?";
        for (Parameter param : parameterList) {
            result += param.getKey() + "=" + encodeValue(param.getValue()) + "&";
        }
        return result.substring(0, result.length() - 1);
    }

    // Query values may contain characters such as '&', '=' or spaces
    private static String encodeValue(Object value) {
        // String.valueOf turns a null value into the text "null" rather than failing.
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this unencoded fallback is
            // not expected to run.
            return text;
        }
    }

    public static ArrayList<Appointment> GetAppointListForFragment(ArrayList<Appointment> appointList, int type) {
        ArrayList<Appointment> list = new ArrayList<>();

        if (type == EnumList.AppointmentStatus.ToDo.Value) {
            for (Appointment appoint : appointList) {
                if (appoint.getStatus() == EnumList.AppointmentStatus.ToDo.Value)
                    list.add(appoint);
            }
        } else if (type == EnumList.AppointmentStatus.Done.Value) {
            for (Appointment appoint : appointList) {
                if (appoint.getStatus() == EnumList.AppointmentStatus.Done.Value)
                    list.add(appoint);
            }
        } else if (type == EnumList.AppointmentStatus.All.Value) {
            for (Appointment appoint : appointList) {
                    list.add(appoint);
            }
        }
        if (type == EnumList.AppointmentStatus.ToDo.Value) {
            Collections.sort(list, new Comparator<Appointment>() {
                @Override
                public int compare(Appointment appointment, Appointment appointment2) {
                    Date date1 = Utilty.StringToShortDate(appointment.getTaskDate());
                    Date date2 = Utilty.StringToShortDate(appointment2.getTaskDate());
                    // Each task date must parse as dd.MM.yyyy; a null Date here throws
                    // NullPointerException out of the sort.
                    return date1.compareTo(date2);
                }
            });
        } else {
            Collections.sort(list, new Comparator<Appointment>() {
                @Override
                public int compare(Appointment appointment, Appointment appointment2) {
                    Date date1 = Utilty.StringToShortDate(appointment2.getTaskDate());
                    Date date2 = Utilty.StringToShortDate(appointment.getTaskDate());
                    return date1.compareTo(date2);
                }
            });
        }
        return list;
    }
    public static Date StringToShortDate(String param)
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        Date date = null;
        try {
            // param must not be null: parse(null) throws NullPointerException, which this catch
            // does not handle.
            date = simpleDateFormat.parse(param);
        } catch (ParseException ex) {
        }
        // null when the text does not match the pattern.
        return date;
    }
    public static String DateToShortString(Date param)
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        String str=null;
        try {
            // Formatting null throws, which is caught so the method returns null.
            str = simpleDateFormat.format(param);
        } catch (Exception ex) {
        }
        return str;
    }
    public static Date StringToLongDate(String param)
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
        Date date = null;
        try {
            date = simpleDateFormat.parse(param);
        } catch (ParseException ex) {
        }
        return date;
    }
    public static String DateToLongString(Date param)
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
        String str=null;
        try {
            str = simpleDateFormat.format(param);
        } catch (Exception ex) {
        }
        return str;
    }

    public static String getCurrentDateTimeString()
    {
        Date date = Calendar.getInstance().getTime();
        // Uses the device's default locale and time zone, and a year-first pattern unlike the
        // dotted ones above.
        SimpleDateFormat simpleDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateTimeFormat.format(date);
    }
}
