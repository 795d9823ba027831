/*
 * Pairs an item string with a count string. toString gives only the item, and equals matches
 * another ItemsNavigators only when both values match.
 */
package com.brivonix.brivonix.modelos.buscador;

import java.util.Objects;

public class ItemsNavigators
{
    private String _item;
    private String _count;

    public ItemsNavigators(String item, String count)
    {
        _item = item;
        _count = count;
    }

    public String GetItem() {return _item;}
    public String GetCount() {return _count;}

    public void SetItem(String item) {_item=item;}
    public void SetCount(String count) {_count=count;}

    @Override
    public String toString()
    {
        return _item;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj instanceof ItemsNavigators)
        {
            ItemsNavigators item = (ItemsNavigators)obj;
            // The count is compared with Objects.equals, so two null counts match; the item is
            // compared with String.equals.
            if(item.GetItem().equals(_item) && Objects.equals(item.GetCount(), _count))
                return true;
        }
        return false;
    }
}
