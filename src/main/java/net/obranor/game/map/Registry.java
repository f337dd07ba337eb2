/*
 * Keeps items in insertion order with their keys in a parallel array, replacing both arrays with
 * copies one element longer on each add, and finds items by a linear key scan. It also carries an
 * index and a slot number, starting at 0 and -1, which it only stores and returns.
 */
package net.obranor.game.map;

class Registry {
    private int index;
    private int slot;
    private Item[] items;
    private String[] keys;

    public Registry() {
        this.index = 0;
        this.slot = -1;
        this.items = null;
        this.keys = null;
    }

    public void setIndex(int value) {
        this.index = value;
    }

    public int getIndex() {
        return this.index;
    }

    public void setSlot(int value) {
        this.slot = value;
    }

    public int getSlot() {
        return this.slot;
    }

    /**
     * Each add copies all existing entries, so adding n items costs on the order of n squared
     * copies. The key is read once here and stored beside the item.
     */
    public void add(Item item) {
        if (this.items != null) {
            Item[] grownItems = new Item[this.items.length + 1];
            String[] grownKeys = new String[this.keys.length + 1];
            for (int i = 0; i < this.items.length; i++) {
                grownItems[i] = this.items[i];
                grownKeys[i] = this.keys[i];
            }
            grownItems[(grownItems.length - 1)] = item;
            grownKeys[(grownKeys.length - 1)] = item.getKey();


            this.items = grownItems;
            this.keys = grownKeys;
        } else {
            this.items = new Item[1];
            this.items[0] = item;
            this.keys = new String[1];
            this.keys[0] = item.getKey();

        }
    }

    /**
     * Returns the first match, so with duplicate keys the earliest added item wins, and null when
     * the key is missing or nothing was added yet.
     */
    public Item find(String key) {
        // keys and items become non-null together on the first add and keep equal lengths after
        // that.
        if (this.keys == null) {
            return null;
        }
        for (int i = 0; i < this.keys.length; i++) {
            if (this.keys[i].equals(key)) {
                return this.items[i];
            }

        }


        return null;
    }
}
