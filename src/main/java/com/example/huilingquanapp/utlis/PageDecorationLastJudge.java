package com.example.huilingquanapp.utlis;

/**
 * Each query takes the same item position value.
 */
public interface PageDecorationLastJudge {
    /**
     * Whether solt position is last column
     */
    boolean isLastColumn(int position);

    /**
     * Whether solt position is last row
     */
    boolean isLastRow(int position);

    boolean isPageLast(int position);
}
