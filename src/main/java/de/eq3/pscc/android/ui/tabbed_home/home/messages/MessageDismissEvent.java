/*
 * Event posted on the default EventBus when a card's abort button is tapped, carrying only the
 * message type.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.messages;

public class MessageDismissEvent {
    public HomeMessage.HomeMessageType type;
    public MessageDismissEvent(HomeMessage.HomeMessageType type){
        this.type = type;
    }
}
