package unnamed;

import java.util.Vector;

/*
 * Fixed size byte buffer with an attached
 * list of pending items
 *
 */
public final class MessageBuffer
{
   /**
    * Binary message buffer
    */
   private byte [] buffer  = null;

   /**
    * Number of bytes written to the buffer
    */
   private int     length  = 0;

   /**
    * Pending message list
    */
   private Vector  messages = null;

    /**
     * Constructor
     * Creates a fix size buffer
     * @param   size    Size of the buffer
     */
    public MessageBuffer(int size)
    {
        buffer = new byte[size];
    }

    /**
     * Write a byte
     * @param  element
     */
    public final void write(byte element)
    {
        if (buffer != null)
        {
            buffer[length++] = element;
        }
    }
    
    /**
     * Add Message Item into Message Box
     * @param item
     */
    public final void addMessage(Item item)
    {
        if (item != null)
        {
            if (messages == null)
            {
                messages = new Vector();
            }
            messages.addElement(item);
        }
    }
    
    /**
     * Accessor method
     * @return
     */
    public final Vector getMessages()
    {
        return (messages);
    }
    
    /**
     * Accessor method
     * @return
     */
    public final byte[] getBytes()
    {
        return (buffer);
    }
    
    /**
     * Accessor method
     * @return
     */
    public final int getLength()
    {
        return (length);
    }

}// class MessageBuffer
