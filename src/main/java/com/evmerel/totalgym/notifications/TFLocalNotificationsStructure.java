/*
 * Holds up to two pending local notifications, addressed by type 1 or 2. Any other type reads as
 * null and is ignored on write, and writing null empties a slot.
 */
package com.evmerel.totalgym.notifications;

public class TFLocalNotificationsStructure {
    private TFLocalNotification tipo1;
    private TFLocalNotification tipo2;

    public TFLocalNotification getTipo(int tipo){
        switch (tipo){
            case 1:
                return tipo1;
            case 2:
                return tipo2;
        }
        return null;
    }

    public void setTipo(int tipo, TFLocalNotification notification){
        switch (tipo){
            case 1:
                tipo1 = notification;
                break;
            case 2:
                tipo2 = notification;
                break;
        }
    }

}
