/*
 * Event posted on the default EventBus when a card's OK or details button is tapped, carrying only
 * the message type.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.messages;

public class MessageActionEvent {
    public HomeMessage.HomeMessageType type;
    public MessageActionEvent(HomeMessage.HomeMessageType type){
        this.type = type;
    }
}
