/*
 * Wrapper holding a list of Notify records under rows. The list is null until populated and is
 * returned as the stored reference.
 */
package com.ralmerex.model;

import java.util.List;

public class Notifys {
    private List<Notify> rows;

    public List<Notify> getRows() {
        return rows;
    }
}
