/*
 * Device that reports the states of its input and output lines, sets single output lines and
 * offers door control.
 */
package ru.torteza.hdw.dev.ioc;

import ru.torteza.hdw.base.Device;

public interface IOController extends Device
{
    final static int LINES_ALL = -1;

    DoorApi getDoorApi( );

    IOLinesState getInputStatus( )
        throws IOControllerException;

    IOLinesState getOutputStatus( )
        throws IOControllerException ;

    void setOutputStatus(
        int line,
        LineState status )
        throws IOControllerException;
}
