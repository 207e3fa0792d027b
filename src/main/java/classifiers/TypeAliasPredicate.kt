/*
 * Predicate that is true only for a type-alias type whose expansion resolves to a class; plain
 * classes, and aliases that expand to anything else, give false.
 */
package classifiers

import descriptors.ClassDescriptor
import descriptors.TypeAliasDescriptor
import types.UnwrappedType

internal object TypeAliasPredicate : (UnwrappedType) -> Boolean
{
	override fun invoke(type: UnwrappedType): Boolean
	{
		val classifierDescriptor = type.getConstructor().getDeclarationDescriptor()
		return classifierDescriptor is TypeAliasDescriptor && classifierDescriptor.expandedClassifier() is ClassDescriptor
	}
}
