// Stand-in for Mojang's brigadier (see README): only what GD656Peek calls.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

/**
 * Public constructor and no then() or build(); the real builder's constructor is protected.
 */
public class LiteralArgumentBuilder<S> {
    private final String literal;
    private Command<S> command;

    public LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public LiteralArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public String getLiteral() {
        return literal;
    }

    public Command<S> getCommand() {
        return command;
    }
}
