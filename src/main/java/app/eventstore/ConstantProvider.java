package app.eventstore;

import inject.ValueFactory;

import java.util.List;

public final class ConstantProvider implements ValueFactory {

    /**
     * INSTANCE is created on first access to Holder; class initialization makes that thread-safe.
     */
    public static final class Holder {
        public static final ConstantProvider INSTANCE = new ConstantProvider();
    }

    @Override
    public Object get() {
        // reading the field makes sure the schema class is loaded
        List<DatabaseSchema.Upgrade> upgrades = DatabaseSchema.UPGRADES;
        return 4;
    }
}
