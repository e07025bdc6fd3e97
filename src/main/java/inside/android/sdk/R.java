package inside.android.sdk;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

public final class R {
    public static transient volatile IncrementalChange $change;
    public static final long serialVersionUID = 0L;

    public R() {
        init$0();
    }

    R(Object[] args, InstantReloadException e) {
        init$1(args, e);
    }

    // Routes a call to one of Object's methods, chosen by the hash of its signature
    public static Object access$super(R instance, String name, Object... args) {
        try {
            Object result;
            switch (name.hashCode()) {
                case -2128160755:
                    result = instance.super$toString();
                    break;
                case -1554832987:
                    instance.super$finalize();
                    result = null;
                    break;
                case -1021472056:
                    instance.super$wait(((Number) args[0]).longValue());
                    result = null;
                    break;
                case 244142972:
                    instance.super$wait();
                    result = null;
                    break;
                case 1814730534:
                    {
                        boolean equals = instance.super$equals(args[0]);
                        result = new Boolean(equals);
                        break;
                    }
                case 2025021518:
                    result = instance.super$clone();
                    break;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()), "inside/android/sdk/R"));
            }
            return result;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private void init$0() {
        IncrementalChange change = $change;
        if (change != null) {
            Object[] args = (Object[]) change._access$dispatch("init$args.([Linside/android/sdk/R;[Ljava/lang/Object;)Ljava/lang/Object;",
                    new Object[]{null, new Object[0]});
            Object[] bodyArgs = (Object[]) args[0];
            init$1(args, null);
            bodyArgs[0] = this;
            change._access$dispatch("init$body.(Linside/android/sdk/R;[Ljava/lang/Object;)V", bodyArgs);
        }
    }

    private void init$1(Object[] args, InstantReloadException e) {
        String name = (String) args[1];
        switch (name.hashCode()) {
            case -1968665286:
                break;
            case -306658607:
                init$0();
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "inside/android/sdk/R"));
        }
    }

    // Rethrows any throwable without having to declare it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class styleable {
        public static transient volatile IncrementalChange $change;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final long serialVersionUID = 0L;
        public static final int[] LoadingImageView = {2130772142, 2130772143, 2130772144};

        public styleable() {
            init$0();
        }

        styleable(Object[] args, InstantReloadException e) {
            init$1(args, e);
        }

        public static Object access$super(styleable instance, String name, Object... args) {
            try {
                Object result;
                switch (name.hashCode()) {
                    case -2128160755:
                        result = instance.super$toString();
                        break;
                    case -1554832987:
                        instance.super$finalize();
                        result = null;
                        break;
                    case -1021472056:
                        instance.super$wait(((Number) args[0]).longValue());
                        result = null;
                        break;
                    case 244142972:
                        instance.super$wait();
                        result = null;
                        break;
                    case 1814730534:
                        {
                            boolean equals = instance.super$equals(args[0]);
                            result = new Boolean(equals);
                            break;
                        }
                    case 2025021518:
                        result = instance.super$clone();
                        break;
                    default:
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                name, Integer.valueOf(name.hashCode()), "inside/android/sdk/R$styleable"));
                }
                return result;
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        private void init$0() {
            IncrementalChange change = $change;
            if (change != null) {
                Object[] args = (Object[]) change._access$dispatch("init$args.([Linside/android/sdk/R$styleable;[Ljava/lang/Object;)Ljava/lang/Object;",
                        new Object[]{null, new Object[0]});
                Object[] bodyArgs = (Object[]) args[0];
                init$1(args, null);
                bodyArgs[0] = this;
                change._access$dispatch("init$body.(Linside/android/sdk/R$styleable;[Ljava/lang/Object;)V", bodyArgs);
            }
        }

        private void init$1(Object[] args, InstantReloadException e) {
            String name = (String) args[1];
            switch (name.hashCode()) {
                case -1968665286:
                    break;
                case -1739752008:
                    init$0();
                    break;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()), "inside/android/sdk/R$styleable"));
            }
        }

        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        private String super$toString() {
            return super.toString();
        }

        private void super$finalize() throws Throwable {
            super.finalize();
        }

        private void super$wait(long millis) throws InterruptedException {
            super.wait(millis);
        }

        private void super$wait() throws InterruptedException {
            super.wait();
        }

        private boolean super$equals(Object other) {
            return super.equals(other);
        }

        private Object super$clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    public static final class string {
        public static transient volatile IncrementalChange $change;
        public static final int common_google_play_services_unknown_issue = 2131099675;
        public static final long serialVersionUID = 0L;

        public string() {
            init$0();
        }

        string(Object[] args, InstantReloadException e) {
            init$1(args, e);
        }

        public static Object access$super(string instance, String name, Object... args) {
            try {
                Object result;
                switch (name.hashCode()) {
                    case -2128160755:
                        result = instance.super$toString();
                        break;
                    case -1554832987:
                        instance.super$finalize();
                        result = null;
                        break;
                    case -1021472056:
                        instance.super$wait(((Number) args[0]).longValue());
                        result = null;
                        break;
                    case 244142972:
                        instance.super$wait();
                        result = null;
                        break;
                    case 1814730534:
                        {
                            boolean equals = instance.super$equals(args[0]);
                            result = new Boolean(equals);
                            break;
                        }
                    case 2025021518:
                        result = instance.super$clone();
                        break;
                    default:
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                name, Integer.valueOf(name.hashCode()), "inside/android/sdk/R$string"));
                }
                return result;
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        private void init$0() {
            IncrementalChange change = $change;
            if (change != null) {
                Object[] args = (Object[]) change._access$dispatch("init$args.([Linside/android/sdk/R$string;[Ljava/lang/Object;)Ljava/lang/Object;",
                        new Object[]{null, new Object[0]});
                Object[] bodyArgs = (Object[]) args[0];
                init$1(args, null);
                bodyArgs[0] = this;
                change._access$dispatch("init$body.(Linside/android/sdk/R$string;[Ljava/lang/Object;)V", bodyArgs);
            }
        }

        private void init$1(Object[] args, InstantReloadException e) {
            String name = (String) args[1];
            switch (name.hashCode()) {
                case -1968665286:
                    break;
                case 658870706:
                    init$0();
                    break;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()), "inside/android/sdk/R$string"));
            }
        }

        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        private String super$toString() {
            return super.toString();
        }

        private void super$finalize() throws Throwable {
            super.finalize();
        }

        private void super$wait(long millis) throws InterruptedException {
            super.wait(millis);
        }

        private void super$wait() throws InterruptedException {
            super.wait();
        }

        private boolean super$equals(Object other) {
            return super.equals(other);
        }

        private Object super$clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    public static final class integer {
        public static transient volatile IncrementalChange $change;
        public static final int google_play_services_version = 2131492867;
        public static final long serialVersionUID = 0L;

        public integer() {
            init$0();
        }

        integer(Object[] args, InstantReloadException e) {
            init$1(args, e);
        }

        public static Object access$super(integer instance, String name, Object... args) {
            try {
                Object result;
                switch (name.hashCode()) {
                    case -2128160755:
                        result = instance.super$toString();
                        break;
                    case -1554832987:
                        instance.super$finalize();
                        result = null;
                        break;
                    case -1021472056:
                        instance.super$wait(((Number) args[0]).longValue());
                        result = null;
                        break;
                    case 244142972:
                        instance.super$wait();
                        result = null;
                        break;
                    case 1814730534:
                        {
                            boolean equals = instance.super$equals(args[0]);
                            result = new Boolean(equals);
                            break;
                        }
                    case 2025021518:
                        result = instance.super$clone();
                        break;
                    default:
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                name, Integer.valueOf(name.hashCode()), "inside/android/sdk/R$integer"));
                }
                return result;
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        private void init$0() {
            IncrementalChange change = $change;
            if (change != null) {
                Object[] args = (Object[]) change._access$dispatch("init$args.([Linside/android/sdk/R$integer;[Ljava/lang/Object;)Ljava/lang/Object;",
                        new Object[]{null, new Object[0]});
                Object[] bodyArgs = (Object[]) args[0];
                init$1(args, null);
                bodyArgs[0] = this;
                change._access$dispatch("init$body.(Linside/android/sdk/R$integer;[Ljava/lang/Object;)V", bodyArgs);
            }
        }

        private void init$1(Object[] args, InstantReloadException e) {
            String name = (String) args[1];
            switch (name.hashCode()) {
                case -1968665286:
                    break;
                case 1305791595:
                    init$0();
                    break;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()), "inside/android/sdk/R$integer"));
            }
        }

        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        private String super$toString() {
            return super.toString();
        }

        private void super$finalize() throws Throwable {
            super.finalize();
        }

        private void super$wait(long millis) throws InterruptedException {
            super.wait(millis);
        }

        private void super$wait() throws InterruptedException {
            super.wait();
        }

        private boolean super$equals(Object other) {
            return super.equals(other);
        }

        private Object super$clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    public static final class id {
        public static transient volatile IncrementalChange $change;
        public static final int adjust_height = 2131427358;
        public static final int adjust_width = 2131427359;
        public static final int none = 2131427343;
        public static final long serialVersionUID = 0L;

        public id() {
            init$0();
        }

        id(Object[] args, InstantReloadException e) {
            init$1(args, e);
        }

        public static Object access$super(id instance, String name, Object... args) {
            try {
                Object result;
                switch (name.hashCode()) {
                    case -2128160755:
                        result = instance.super$toString();
                        break;
                    case -1554832987:
                        instance.super$finalize();
                        result = null;
                        break;
                    case -1021472056:
                        instance.super$wait(((Number) args[0]).longValue());
                        result = null;
                        break;
                    case 244142972:
                        instance.super$wait();
                        result = null;
                        break;
                    case 1814730534:
                        {
                            boolean equals = instance.super$equals(args[0]);
                            result = new Boolean(equals);
                            break;
                        }
                    case 2025021518:
                        result = instance.super$clone();
                        break;
                    default:
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                name, Integer.valueOf(name.hashCode()), "inside/android/sdk/R$id"));
                }
                return result;
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        private void init$0() {
            IncrementalChange change = $change;
            if (change != null) {
                Object[] args = (Object[]) change._access$dispatch("init$args.([Linside/android/sdk/R$id;[Ljava/lang/Object;)Ljava/lang/Object;",
                        new Object[]{null, new Object[0]});
                Object[] bodyArgs = (Object[]) args[0];
                init$1(args, null);
                bodyArgs[0] = this;
                change._access$dispatch("init$body.(Linside/android/sdk/R$id;[Ljava/lang/Object;)V", bodyArgs);
            }
        }

        private void init$1(Object[] args, InstantReloadException e) {
            String name = (String) args[1];
            switch (name.hashCode()) {
                case -1968665286:
                    break;
                case 1358005948:
                    init$0();
                    break;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()), "inside/android/sdk/R$id"));
            }
        }

        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        private String super$toString() {
            return super.toString();
        }

        private void super$finalize() throws Throwable {
            super.finalize();
        }

        private void super$wait(long millis) throws InterruptedException {
            super.wait(millis);
        }

        private void super$wait() throws InterruptedException {
            super.wait();
        }

        private boolean super$equals(Object other) {
            return super.equals(other);
        }

        private Object super$clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    public static final class drawable {
        public static transient volatile IncrementalChange $change;
        public static final int iic_notification = 2130837610;
        public static final long serialVersionUID = 0L;

        public drawable() {
            init$0();
        }

        drawable(Object[] args, InstantReloadException e) {
            init$1(args, e);
        }

        public static Object access$super(drawable instance, String name, Object... args) {
            try {
                Object result;
                switch (name.hashCode()) {
                    case -2128160755:
                        result = instance.super$toString();
                        break;
                    case -1554832987:
                        instance.super$finalize();
                        result = null;
                        break;
                    case -1021472056:
                        instance.super$wait(((Number) args[0]).longValue());
                        result = null;
                        break;
                    case 244142972:
                        instance.super$wait();
                        result = null;
                        break;
                    case 1814730534:
                        {
                            boolean equals = instance.super$equals(args[0]);
                            result = new Boolean(equals);
                            break;
                        }
                    case 2025021518:
                        result = instance.super$clone();
                        break;
                    default:
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                name, Integer.valueOf(name.hashCode()), "inside/android/sdk/R$drawable"));
                }
                return result;
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        private void init$0() {
            IncrementalChange change = $change;
            if (change != null) {
                Object[] args = (Object[]) change._access$dispatch("init$args.([Linside/android/sdk/R$drawable;[Ljava/lang/Object;)Ljava/lang/Object;",
                        new Object[]{null, new Object[0]});
                Object[] bodyArgs = (Object[]) args[0];
                init$1(args, null);
                bodyArgs[0] = this;
                change._access$dispatch("init$body.(Linside/android/sdk/R$drawable;[Ljava/lang/Object;)V", bodyArgs);
            }
        }

        private void init$1(Object[] args, InstantReloadException e) {
            String name = (String) args[1];
            switch (name.hashCode()) {
                case -1968665286:
                    break;
                case -804346561:
                    init$0();
                    break;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()), "inside/android/sdk/R$drawable"));
            }
        }

        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        private String super$toString() {
            return super.toString();
        }

        private void super$finalize() throws Throwable {
            super.finalize();
        }

        private void super$wait(long millis) throws InterruptedException {
            super.wait(millis);
        }

        private void super$wait() throws InterruptedException {
            super.wait();
        }

        private boolean super$equals(Object other) {
            return super.equals(other);
        }

        private Object super$clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    public static final class attr {
        public static transient volatile IncrementalChange $change;
        public static final int circleCrop = 2130772144;
        public static final int imageAspectRatio = 2130772143;
        public static final int imageAspectRatioAdjust = 2130772142;
        public static final long serialVersionUID = 0L;

        public attr() {
            init$0();
        }

        attr(Object[] args, InstantReloadException e) {
            init$1(args, e);
        }

        public static Object access$super(attr instance, String name, Object... args) {
            try {
                Object result;
                switch (name.hashCode()) {
                    case -2128160755:
                        result = instance.super$toString();
                        break;
                    case -1554832987:
                        instance.super$finalize();
                        result = null;
                        break;
                    case -1021472056:
                        instance.super$wait(((Number) args[0]).longValue());
                        result = null;
                        break;
                    case 244142972:
                        instance.super$wait();
                        result = null;
                        break;
                    case 1814730534:
                        {
                            boolean equals = instance.super$equals(args[0]);
                            result = new Boolean(equals);
                            break;
                        }
                    case 2025021518:
                        result = instance.super$clone();
                        break;
                    default:
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                name, Integer.valueOf(name.hashCode()), "inside/android/sdk/R$attr"));
                }
                return result;
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        private void init$0() {
            IncrementalChange change = $change;
            if (change != null) {
                Object[] args = (Object[]) change._access$dispatch("init$args.([Linside/android/sdk/R$attr;[Ljava/lang/Object;)Ljava/lang/Object;",
                        new Object[]{null, new Object[0]});
                Object[] bodyArgs = (Object[]) args[0];
                init$1(args, null);
                bodyArgs[0] = this;
                change._access$dispatch("init$body.(Linside/android/sdk/R$attr;[Ljava/lang/Object;)V", bodyArgs);
            }
        }

        private void init$1(Object[] args, InstantReloadException e) {
            String name = (String) args[1];
            switch (name.hashCode()) {
                case -1968665286:
                    break;
                case 1703721490:
                    init$0();
                    break;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()), "inside/android/sdk/R$attr"));
            }
        }

        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        private String super$toString() {
            return super.toString();
        }

        private void super$finalize() throws Throwable {
            super.finalize();
        }

        private void super$wait(long millis) throws InterruptedException {
            super.wait(millis);
        }

        private void super$wait() throws InterruptedException {
            super.wait();
        }

        private boolean super$equals(Object other) {
            return super.equals(other);
        }

        private Object super$clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    private String super$toString() {
        return super.toString();
    }

    private void super$finalize() throws Throwable {
        super.finalize();
    }

    private void super$wait(long millis) throws InterruptedException {
        super.wait(millis);
    }

    private void super$wait() throws InterruptedException {
        super.wait();
    }

    private boolean super$equals(Object other) {
        return super.equals(other);
    }

    private Object super$clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
