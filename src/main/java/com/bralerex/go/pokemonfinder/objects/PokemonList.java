/*
 * Pairs a Pokemon with a sighting count and a last-seen time for list display. It provides an
 * equality based on the Pokemon's id and two comparators that sort most-seen or most-recent first.
 */
package com.bralerex.go.pokemonfinder.objects;

import java.util.Comparator;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class PokemonList {

    private Pokemon pokemon;
    private int count;
    private Date lastSeen;

    public PokemonList(Pokemon pokemon, int count, Date lastSeen) {
        this.pokemon = pokemon;
        this.count = count;
        this.lastSeen = lastSeen;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    public void setPokemon(Pokemon pokemon) {
        this.pokemon = pokemon;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Date getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(Date lastSeen) {
        this.lastSeen = lastSeen;
    }

    /**
     * Two entries are equal when their Pokemons share an id, whatever their counts or dates. Both
     * entries must hold a non-null Pokemon with a non-null id, or a NullPointerException results.
     */
    public boolean equals(Object other) {
        boolean isEqual = false;
        if(other != null && other instanceof PokemonList)
        {
            isEqual = (this.getPokemon().getPokemonId().equals(((PokemonList) other).getPokemon().getPokemonId()));
        }

        return isEqual;
    }

    public static class CountComparator implements Comparator<PokemonList> {

        @Override
        public int compare(PokemonList pokemonList1, PokemonList pokemonList2) {
            // Sorts in descending order of count. Counts 5 and 2 give 2 - 5 = -3, so the entry
            // with 5 comes first.
            return pokemonList2.getCount() - pokemonList1.getCount();
        }
    }

    public static class LastSeenComparator implements Comparator<PokemonList> {

        @Override
        public int compare(PokemonList pokemonList1, PokemonList pokemonList2) {
            // Sorts newest first at whole-minute resolution. Two times within the same minute
            // compare as equal. Times of 10:05 and 10:02 give 2 - 5 = -3 in minutes, so the 10:05
            // entry comes first.
            return (int)(TimeUnit.MILLISECONDS.toMinutes(pokemonList2.getLastSeen().getTime()) - TimeUnit.MILLISECONDS.toMinutes(pokemonList1.getLastSeen().getTime()));
        }
    }
}
